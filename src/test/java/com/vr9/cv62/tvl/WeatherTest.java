/*
 * Opens the weather tab, adds 北京 through SearchActivity's text field and first result, checks the
 * city saved in LitePal, then waits for the tab's list to show a temperature for it from the data
 * server.
 */
package com.vr9.cv62.tvl;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.weather.SearchActivity;
import com.vr9.cv62.tvl.weather.bean.CityManageSQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import server.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather: add a city through the search, then the tab shows its weather from the data server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Reads the first child on screen, which is the first laid-out row and not necessarily adapter
     * position 0 once the list scrolls.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void addedCityShowsItsWeather() {
        DataServer.start();
        MainActivity main = Steps.startToMain();
        Steps.tap(main, R.id.rl_main_rhythm);
        Steps.tapAfterPause(main, R.id.btn_add);
        SearchActivity search = Steps.follow(SearchActivity.class);
        EditText text = search.findViewById(R.id.et_text);
        // The user types in the field (Robolectric keeps the activity's focus apart from the views')
        shadowOf(search).setCurrentFocus(text);
        text.setText("北京");
        // The idle lets the result list fill before its first row is tapped.
        Steps.idle(1);
        ((RecyclerView) search.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.tv_title).performClick();
        Steps.idle(1);
        // Choosing a result closes the search and stores the city as the first CityManageSQL row.
        assertTrue(search.isFinishing());
        assertEquals("101010100", LitePal.findFirst(CityManageSQL.class).getCode());

        // The weather request runs on a worker thread and answers on the main thread.
        RecyclerView list = main.findViewById(R.id.recyclerview);
        Steps.until(() -> text(list, R.id.tv_content).endsWith("°C"));
        assertEquals("北京", text(list, R.id.tv_name));
    }
}
