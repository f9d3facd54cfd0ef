package com.lorraren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.lorraren.app.ui.EventsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as its manifest makes it: IltbApplication, then the launcher EventsActivity. The
 * README's start command runs this test alone: it prints what the first screen shows and saves a
 * screenshot under target/screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void startShowsTheBackendsEventsThatAreNotClosed() throws Exception {
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.events);

        waitFor("the events sync", () -> grid.getAdapter().getCount() > 0);

        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(String.join(" | ", shownTexts(grid.getAdapter().getView(i, null, grid), new ArrayList<>())));
        }
        System.out.println("First screen: " + activity.getTitle());
        for (String cell : cells) {
            System.out.println("  " + cell);
        }
        System.out.println("Screenshot: " + screenshot(activity, "events").getAbsolutePath());

        // Four open events and the locked one, by start; the closed one is left out.
        assertEquals(5, cells.size());
        assertTrue(cells.get(0), cells.get(0).startsWith("VfB Mühlbach | SC Lindental"));
        assertTrue(cells.get(1), cells.get(1).startsWith("FC Nordstadt | SV Südhafen"));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }
}
