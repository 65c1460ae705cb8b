/*
 * Runs queued jobs on one daemon thread, which the first add starts and which ends once the queue
 * drains, so a later add starts a new one. addTask and post only append an [int, argument] pair,
 * and next hands the pairs out in order. Jobs 16 and 64 build one model's sprite; any other number
 * scans World.modelCache and builds every sprite still missing. queue, thread, queued and done are
 * guarded by the Worker class lock, while progress is volatile so other threads can read it
 * without that lock.
 */
package caltetec.android.main;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The loader that works off the drawing thread. World hands it the models whose sprites are
 * still missing (task 16: the model's own sprite, 64: its companion's) and, once a sync reply's
 * data block has been read, the event of that block (2: the map blocks of flag 0x100000, 4: the
 * sprite pieces of 0x40000, 8: the map tiles of 0x80000). An event builds the sprites that the
 * new data lets the known models have. MainView's loading screen waits on progress: 1 to 100
 * while work is queued, 101 once the queue has run empty.
 */
public class Worker implements Runnable {
    public static final int TASK_SPRITE = 16;
    public static final int TASK_COMPANION = 64;

    /** 0 before any work, 1 to 100 while jobs are queued, 101 when the last job is done. */
    public static volatile int progress = 0;

    private static final Vector queue = new Vector();
    private static Thread thread;
    private static int queued;
    private static int done;

    /** Queues the loading of a model's sprite (16) or of its companion's (64). */
    public static void addTask(int type, Model model) {
        add(new Object[] {Integer.valueOf(type), model});
    }

    /** Queues an event after a data block of a sync reply has been read (2, 4 or 8). */
    public static void post(int event, Object arg) {
        add(new Object[] {Integer.valueOf(event), arg});
    }

    private static synchronized void add(Object[] job) {
        queue.addElement(job);
        queued++;
        // Scales done of queued onto 1..100: for example 2 of 5 done gives 1 + 198 / 5 = 40, and
        // all done gives 100.
        progress = 1 + done * 99 / queued;
        if (thread == null) {
            // next() clears thread under the same lock, so at most one worker drains the queue at
            // a time.
            thread = new Thread(new Worker(), "Worker");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private static synchronized Object[] next() {
        if (queue.isEmpty()) {
            // The counters restart at zero so that the next batch of work is measured on its own.
            queued = 0;
            done = 0;
            progress = 101;
            thread = null;
            return null;
        }
        Object[] job = (Object[]) queue.elementAt(0);
        queue.removeElementAt(0);
        return job;
    }

    public void run() {
        Object[] job;
        while ((job = next()) != null) {
            try {
                run(((Integer) job[0]).intValue(), job[1]);
            } catch (RuntimeException e) {
                // a sprite whose data is broken stays missing; the rest still load
            }
            // Counted after every job, broken or not, so progress still climbs past a job that
            // threw.
            synchronized (Worker.class) {
                done++;
                progress = 1 + done * 99 / queued;
            }
        }
    }

    private static void run(int type, Object arg) {
        switch (type) {
        case TASK_SPRITE: {
            Model model = (Model) arg;
            if (model.sprite == null) {
                model.sprite = model.createSprite(false);
            }
            break;
        }
        case TASK_COMPANION: {
            Model model = (Model) arg;
            if (model.hasCompanion() && model.companion.sprite == null) {
                model.companion.sprite = model.companion.createSprite(false);
            }
            break;
        }
        default: {
            // new pieces, tiles or map blocks: the models still without a sprite get one now
            Enumeration models = World.modelCache.elements();
            while (models.hasMoreElements()) {
                Model model = (Model) models.nextElement();
                // A null entry in the cache is skipped, and each model's own sprite and its
                // companion's are checked separately.
                if (model != null && model.sprite == null) {
                    run(TASK_SPRITE, model);
                }
                if (model != null && model.hasCompanion() && model.companion.sprite == null) {
                    run(TASK_COMPANION, model);
                }
            }
            break;
        }
        }
    }
}
