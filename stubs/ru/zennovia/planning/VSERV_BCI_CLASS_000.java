package ru.zennovia.planning;

import java.util.Hashtable;

import javax.microedition.midlet.MIDletStateChangeException;

/**
 * A plain stand-in for the ad service: it shows no ad. At the start it runs the app's own start,
 * at the end it ends the MIDlet. The configuration table's keys are not read.
 */
public class VSERV_BCI_CLASS_000 {
    private PlanningMidlet midlet;

    public VSERV_BCI_CLASS_000(PlanningMidlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.VSERV_BCI_orgApp_Start_000();
        try {
            midlet.VSERV_BCI_orgApp_Start_001();
        } catch (MIDletStateChangeException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
