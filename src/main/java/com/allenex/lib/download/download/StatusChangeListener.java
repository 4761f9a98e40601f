package com.allenex.lib.download.download;

import java.util.Observable;
import java.util.Observer;

/**
 * Adapts Observer to a typed callback by casting each update payload to DownEvent, so other
 * payload types throw ClassCastException.
 */
public abstract class StatusChangeListener implements Observer {
    @Override
    public void update(Observable observable, Object data) {
        statusChange((DownEvent) data);
    }

    protected abstract void statusChange(DownEvent event);
}
