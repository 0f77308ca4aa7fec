/*
 * Keeps a final reference to its task, through which it reaches the task's activity and callback.
 */
package shared.tools.app.base.ad;

/**
 * Listens to the reward video of one task and passes its events on to the task's callback.
 */
public class RewardVideoListener {

    public final RewardVideoTask task;

    public RewardVideoListener(RewardVideoTask task) {
        this.task = task;
    }
}
