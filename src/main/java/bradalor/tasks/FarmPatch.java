/*
 * Holds a snapshot of one patch: the fruit, state and game object are fixed at construction, and
 * the object's world location is read once at that point. A mutable timestamp, set at creation
 * unless replaced, drives a growth fraction measured against a one-minute period.
 */
package bradalor.tasks;

import java.time.Duration;
import java.time.Instant;

import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;

public class FarmPatch {
   private final PatchState state;
   private static final Duration GROWTH_DURATION = Duration.ofMinutes(1);
   private final Fruit fruit;
   private final GameObject object;
   private final WorldPoint location;
   private Instant timestamp = Instant.now();

   public GameObject getObject() {
      return this.object;
   }

   public Fruit getFruit() {
      return this.fruit;
   }

   /**
    * The fraction is capped at 1.0: 30 seconds after the timestamp gives 0.5, and 90 seconds gives
    * 1.0. A timestamp in the future gives a negative duration, and so a negative fraction.
    */
   public double getElapsedFraction() {
      Duration duration = Duration.between(this.timestamp, Instant.now());
      return duration.compareTo(GROWTH_DURATION) < 0 ? (double)duration.toMillis() / (double)GROWTH_DURATION.toMillis() : 1.0D;
   }

   public void setTimestamp(Instant timestamp) {
      this.timestamp = timestamp;
   }

   public Instant getTimestamp() {
      return this.timestamp;
   }

   public WorldPoint getLocation() {
      return this.location;
   }

   /**
    * The object must be non-null, since its location is read here.
    */
   FarmPatch(Fruit fruit, PatchState state, GameObject object) {
      this.fruit = fruit;
      this.state = state;
      this.object = object;
      this.location = object.getWorldLocation();
   }

   public PatchState getState() {
      return this.state;
   }
}
