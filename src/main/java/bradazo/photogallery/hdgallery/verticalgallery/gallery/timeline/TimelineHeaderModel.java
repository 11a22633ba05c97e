package bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline;

import java.util.Calendar;

/**
 * The date header row of the timeline; its text starts as the day's header.
 */
public class TimelineHeaderModel implements TimelineItem {
    private String headerText;

    public TimelineHeaderModel(Calendar date) {
        headerText = GroupingMode.DAY.getGroupHeader(date);
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    @Override
    public int getTimelineType() {
        return TYPE_HEADER;
    }
}
