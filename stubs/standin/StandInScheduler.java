// Stand-in host: the scheduler; tasks run on the main thread at their tick, asynchronous ones on a thread of their own.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class StandInScheduler implements BukkitScheduler {
    private final StandInServer _SERVER;
    private final List<Task> _TASKS = new ArrayList<>();
    private long _currentTick;

    StandInScheduler(StandInServer server) {
        this._SERVER = server;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return this.runTaskTimer(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return this.runTaskTimer(plugin, task, delay, 0);
    }

    /**
     * A delay of 0 runs at the next tick; a period of 0 or less runs once.
     */
    @Override
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of exactly 0 runs once here, whereas a Bukkit server repeats such a task every
        // tick.
        Task scheduled = new Task(plugin, task, this._currentTick + Math.max(0, delay), period);
        this._TASKS.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task scheduled = new Task(plugin, task, 0, 0);
        // Starts at once, without waiting for a Tick, and no cancel can stop it; a Bukkit server
        // starts an asynchronous task at its next tick, so cancelling it first keeps it from
        // running.
        Thread thread = new Thread(() -> this._run(scheduled), plugin.getName() + " async task");
        thread.setDaemon(true);
        thread.start();
        return scheduled;
    }

    /**
     * The plugin's tasks end, those already due in this tick too.
     */
    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        this._TASKS.stream().filter(task -> task._OWNER == plugin).forEach(Task::cancel);
        this._TASKS.removeIf(task -> task._OWNER == plugin);
    }

    /**
     * One tick: every task that is due runs once, in the order it was scheduled.
     */
    void Tick() {
        List<Task> due;
        synchronized (this) {
            this._currentTick++;
            due = this._TASKS.stream().filter(task -> task._nextRun <= this._currentTick).toList();
        }
        for (Task task : due) {
            if (!task._isCancelled) {
                this._run(task);
            }
            synchronized (this) {
                if (task._PERIOD > 0 && !task._isCancelled) {
                    task._nextRun = this._currentTick + task._PERIOD;
                } else {
                    this._TASKS.remove(task);
                }
            }
        }
    }

    private void _run(Task task) {
        try {
            task._RUNNABLE.run();
        } catch (Throwable e) {
            this._SERVER.ReportError("Plugin " + task._OWNER.getName() + " generated an exception while executing a task", e);
        }
    }

    private static final class Task implements BukkitTask {
        private final Plugin _OWNER;
        private final Runnable _RUNNABLE;
        private final long _PERIOD;
        private long _nextRun;
        private volatile boolean _isCancelled;

        private Task(Plugin owner, Runnable runnable, long nextRun, long period) {
            this._OWNER = owner;
            this._RUNNABLE = runnable;
            this._nextRun = nextRun;
            this._PERIOD = period;
        }

        @Override
        public void cancel() {
            this._isCancelled = true;
        }
    }
}
