/*
 * Enum of analytics event kinds, each carrying the label string that toString returns.
 */
package app.player;

public enum AnalyticsEvent {
    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");

    public String label;

    AnalyticsEvent(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
