/*
 * Runs a list of Tasks each tick, giving running ones the delta and removing those that are not
 * running.
 */
package com.github.fenvoza.reshade.timer;

import com.github.fenvoza.ignitium.collection.list.XListIterator;
import com.github.fenvoza.ignitium.collection.list.impl.XLinkedList;
import com.github.fenvoza.reshade.lang.Updatable;

public class Scheduler extends XLinkedList<Task> implements Updatable {
    public Scheduler() {
        // Registers Task::start and Task::stop as the list's listeners, so list membership drives
        // a task's running state.
        addListener(Task::start, Task::stop);
    }

    @Override
    public void onTick(final int delta) {
        final XListIterator<Task> iterator = iterator();
        while (iterator.hasNext()) {
            final Task task = iterator.next();
            if (task.isRunning()) {
                task.onTick(delta);
            }
            // Checked again after the tick, because a tick that reaches the repeat count stops the
            // task.
            if (!task.isRunning()) {
                iterator.remove();
            }
        }
    }
}
