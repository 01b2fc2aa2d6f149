package bradalor.tasks;

import gg.normetro.client.plugins.fw.Task;

public abstract class FarmTask extends Task
{
    protected final BradaLorManager manager;

    protected FarmTask(BradaLorManager manager)
    {
        this.manager = manager;
    }
}
