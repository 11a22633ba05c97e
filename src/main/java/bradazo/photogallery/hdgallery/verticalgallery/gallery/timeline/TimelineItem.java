package bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline;

/**
 * A row of the timeline: a date header (type 101) or a media item.
 */
public interface TimelineItem {
    int TYPE_HEADER = 101;
    int TYPE_MEDIA = 102;

    int getTimelineType();
}
