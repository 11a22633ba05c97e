/*
 * Checks the pure date, filter and sort rules the gallery uses, with no Android runtime.
 * GroupingMode is tested on noon dates on either side of day, week, month and year boundaries, and
 * on the header text each mode gives. MediaFilter and MediaComparators run over three fixed Media
 * values, and the results are compared as ordered lists.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.filter.FilterMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.filter.MediaFilter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.MediaComparators;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingOrder;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.GroupingMode;

/**
 * The rules under the timeline: date groups and their headers, the filters, the sort orders.
 */
public class MediaRulesTest {
    /**
     * The expected sort results show that the second constructor argument drives DATE order and
     * the fourth drives SIZE order: 3000, 2000, 1000 descending gives PHOTO, VIDEO, GIF, and 30,
     * 20, 10 gives GIF, PHOTO, VIDEO.
     */
    private static final Media PHOTO = new Media("/s/img10.jpg", 3000, "image/jpeg", 20);
    private static final Media GIF = new Media("/s/img2.gif", 1000, "image/gif", 30);
    private static final Media VIDEO = new Media("/s/Clip.mp4", 2000, "video/mp4", 10);

    /**
     * The month is zero-based, as Calendar.MARCH shows. Noon keeps every date well away from
     * midnight.
     */
    private static Calendar day(int year, int month, int day) {
        return new GregorianCalendar(year, month, day, 12, 0);
    }

    @Test
    public void groupingModesSplitAtTheirOwnBoundariesAndNameTheGroup() {
        // With the US locale the week starts on Sunday and headers use English names, which the
        // WEEK and header assertions below depend on. It is set first because the assertions read
        // the default locale.
        Locale.setDefault(Locale.US);
        // In 2024, 9 March is a Saturday, so Friday and Saturday share a week and Sunday the 10th
        // starts the next one.
        Calendar sat = day(2024, Calendar.MARCH, 9), sun = day(2024, Calendar.MARCH, 10), fri = day(2024, Calendar.MARCH, 8);
        assertFalse(GroupingMode.DAY.isInGroup(fri, sat));
        assertTrue(GroupingMode.WEEK.isInGroup(fri, sat));
        assertFalse(GroupingMode.WEEK.isInGroup(sat, sun));
        // A week that runs across New Year stays one group; the year does not.
        assertTrue(GroupingMode.WEEK.isInGroup(day(2023, Calendar.DECEMBER, 31), day(2024, Calendar.JANUARY, 1)));
        assertFalse(GroupingMode.YEAR.isInGroup(day(2023, Calendar.DECEMBER, 31), day(2024, Calendar.JANUARY, 1)));
        assertFalse(GroupingMode.MONTH.isInGroup(day(2024, Calendar.MARCH, 31), day(2024, Calendar.APRIL, 1)));
        assertTrue(GroupingMode.MONTH.isInGroup(day(2024, Calendar.MARCH, 1), sun));

        assertEquals("Sat, 9 Mar 2024", GroupingMode.DAY.getGroupHeader(sat));
        // Saturday 9 March falls in the week that begins on Sunday 3 March.
        assertEquals("Week of 3 Mar 2024", GroupingMode.WEEK.getGroupHeader(sat));
        assertEquals("March 2024", GroupingMode.MONTH.getGroupHeader(sat));
        assertEquals("2024", GroupingMode.YEAR.getGroupHeader(sat));
    }

    @Test
    public void filtersKeepTheirKindOnly() {
        List<Media> all = Arrays.asList(PHOTO, GIF, VIDEO);
        assertEquals(all, keep(all, FilterMode.ALL));
        assertEquals(Arrays.asList(PHOTO), keep(all, FilterMode.IMAGES));
        assertEquals(Arrays.asList(VIDEO), keep(all, FilterMode.VIDEO));
        assertEquals(Arrays.asList(GIF), keep(all, FilterMode.GIF));
    }

    /**
     * Filters one item at a time and keeps the input order, so the assertions check order as well
     * as membership.
     */
    private static List<Media> keep(List<Media> all, FilterMode mode) {
        List<Media> kept = new ArrayList<>();
        for (Media media : all) if (MediaFilter.getFilter(mode).accept(media)) kept.add(media);
        return kept;
    }

    @Test
    public void comparatorsSortByModeAndOrder() {
        assertEquals(Arrays.asList(PHOTO, VIDEO, GIF), sorted(SortingMode.DATE, SortingOrder.DESCENDING));
        assertEquals(Arrays.asList(VIDEO, PHOTO, GIF), sorted(SortingMode.NAME, SortingOrder.ASCENDING));
        // NUMERIC puts img2 before img10, where NAME put img10 first, because NAME compares the
        // characters 1 and 2.
        assertEquals(Arrays.asList(VIDEO, GIF, PHOTO), sorted(SortingMode.NUMERIC, SortingOrder.ASCENDING));
        assertEquals(Arrays.asList(GIF, PHOTO, VIDEO), sorted(SortingMode.SIZE, SortingOrder.DESCENDING));
    }

    private static List<Media> sorted(SortingMode mode, SortingOrder order) {
        // The starting order GIF, VIDEO, PHOTO matches none of the expected results, so each
        // assertion shows that the comparator actually moved items. A fresh list on each call
        // keeps one sort from feeding the next.
        List<Media> list = new ArrayList<>(Arrays.asList(GIF, VIDEO, PHOTO));
        list.sort(MediaComparators.getComparator(mode, order));
        return list;
    }
}
