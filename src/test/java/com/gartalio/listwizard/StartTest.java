/*
 * Starts the app and checks the home screen: its list has an adapter, the add button is visible
 * and the navigation view exists.
 */
package com.gartalio.listwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalio.listwizard.ui.home.HomeFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startShowsHomeListPaddedWithBlankRows() {
        MainActivity activity = startApp();

        RecyclerView home = activity.findViewById(R.id.list_home_rv);
        assertNotNull(home.getAdapter());
        // The item count equals HomeFragment.m_minListSize, the size the home list is filled to
        // with blank rows.
        assertEquals(HomeFragment.m_minListSize, home.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addManual).getVisibility());
        assertNotNull(activity.findViewById(R.id.nav_view));
    }
}
