/*
 * Runs post-login tasks one at a time in FIFO order. Each task gets a TaskCallback, and the next
 * task starts only when that callback fires or when execute throws. addTask and addTasks only
 * enqueue; startExecute begins the chain unless one is already running. executeNext polls and runs
 * one task, and callbacks call it again until the queue is empty, which resets isExecuting and
 * currentTask. Queue changes and task starts are synchronized on the singleton. A task that
 * completes synchronously re-enters executeNext on the same thread, which is allowed because Java
 * monitors are reentrant.
 */
package com.taldalia.game.utils.taskqueue;

import com.taldalia.game.update.ErrorReporter;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.LinkedList;
import java.util.Queue;

public class LoginTaskQueueManager {
    private static final String TAG = "LoginTaskQueueManager";
    private static volatile LoginTaskQueueManager instance;

    private final Queue<LoginTask> taskQueue = new LinkedList<>();
    /**
     * True while a chain is running; it becomes false only when the queue drains or is cleared.
     */
    private volatile boolean isExecuting = false;
    private LoginTask currentTask = null;

    private LoginTaskQueueManager() {
    }

    public static LoginTaskQueueManager getInstance() {
        if (instance == null) {
            synchronized (LoginTaskQueueManager.class) {
                if (instance == null) {
                    instance = new LoginTaskQueueManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加任务到队列
     */
    public synchronized void addTask(LoginTask task) {
        // Null tasks are ignored without logging.
        if (task != null) {
            taskQueue.offer(task);
            LeLanLog.i(TAG + " 添加任务: " + task.getTaskName() + ", 队列大小: " + taskQueue.size());
        }
    }

    /**
     * 添加多个任务到队列
     */
    public synchronized void addTasks(LoginTask... tasks) {
        for (LoginTask task : tasks) {
            addTask(task);
        }
    }

    /**
     * 开始执行任务队列
     */
    public synchronized void startExecute() {
        // Stops a second chain from starting; tasks added in the meantime are picked up when the
        // running chain reaches them.
        if (isExecuting) {
            LeLanLog.i(TAG + " 任务正在执行中，等待当前任务完成");
            return;
        }
        executeNext();
    }

    /**
     * 执行下一个任务
     */
    private synchronized void executeNext() {
        if (taskQueue.isEmpty()) {
            LeLanLog.i(TAG + " 所有任务执行完成");
            isExecuting = false;
            currentTask = null;
            return;
        }

        // Set before the task runs, so a startExecute call made from inside the task returns
        // instead of starting a parallel chain.
        isExecuting = true;
        currentTask = taskQueue.poll();

        if (currentTask == null) {
            return;
        }

        LeLanLog.i(TAG + " 开始执行任务: " + currentTask.getTaskName());
        final LoginTask task = currentTask;

        try {
            // If the task calls back synchronously, the next task starts inside this call, so each
            // synchronous task adds one level to the call stack.
            currentTask.execute(new TaskCallback() {
                @Override
                public void onTaskComplete(boolean showUI) {
                    LeLanLog.i(TAG + " 任务完成: " + task.getTaskName() + ", 显示UI: " + showUI);
                    executeNext();
                }
            });
        } catch (Exception e) {
            // A task that throws counts as finished, and the queue moves on to the next one.
            ErrorReporter.logError(e, new StringBuilder(TAG + " 任务执行异常: ")
                    .append(currentTask.getTaskName()).append(", error: "));
            executeNext();
        }
    }

    /**
     * 外部通知当前任务完成
     */
    public void notifyCurrentTaskComplete() {
        LeLanLog.i(TAG + " 外部通知任务完成");
        // When no chain is running the call is ignored; otherwise it advances to the next task
        // immediately.
        if (isExecuting) {
            executeNext();
        }
    }

    /**
     * 清空任务队列
     */
    public synchronized void clearTasks() {
        // Does not stop a task that is already running. If that task's callback fires later,
        // executeNext finds the empty queue and ends.
        taskQueue.clear();
        isExecuting = false;
        currentTask = null;
        LeLanLog.i(TAG + " 任务队列已清空");
    }

    /**
     * 获取当前任务名称
     */
    public String getCurrentTaskName() {
        LoginTask task = currentTask;
        // Reads the field once into a local, so the null check and the name come from the same
        // task; with no task active it returns "无".
        return task != null ? task.getTaskName() : "无";
    }

    /**
     * 获取队列中任务数量
     */
    public int getTaskCount() {
        return taskQueue.size();
    }

    /**
     * 是否正在执行
     */
    public boolean isExecuting() {
        return isExecuting;
    }

    /**
     * 任务回调接口
     */
    public interface TaskCallback {
        /**
         * 任务完成
         * @param showUI 任务是否显示了UI（如优惠券弹窗、更新弹窗）
         */
        void onTaskComplete(boolean showUI);
    }

    /**
     * 登录后任务接口
     */
    public interface LoginTask {
        /**
         * 执行任务
         * @param callback 任务完成回调
         */
        void execute(TaskCallback callback);

        /**
         * 获取任务名称
         */
        String getTaskName();
    }
}
