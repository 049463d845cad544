package isel.adeetc.saso.logisimLibs.commons;

import com.cburch.logisim.proj.Project;

import java.util.TimerTask;

/**
 * Repaints the project's canvas, so that a blinking element changes its look.
 */
public class TimedBlinkingTask extends TimerTask {
    private final Project project;

    public TimedBlinkingTask(Project project) {
        this.project = project;
    }

    @Override
    public void run() {
        project.repaintCanvas();
    }
}
