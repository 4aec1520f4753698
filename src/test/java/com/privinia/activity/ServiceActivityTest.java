/*
 * Opens the services screen from the drawer and checks its list, where each adapter item is the
 * list of ServiceBo shown in one row. Tapping a row's second cell starts the web page screen. That
 * intent carries the service's description as its "url" and "canGoBack" set to false.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import java.util.List;

import model.ServiceBo;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.ServerTestCase;

public class ServiceActivityTest extends ServerTestCase {

    @Test
    public void drawerServicesRowsOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_service).performClick();
        ServiceActivity services = follow(main);

        ListView list = (ListView) services.findViewById(R.id.list_service);
        assertEquals(3, list.getAdapter().getCount());
        // The row view is built by calling the adapter directly with no view to recycle. Its two
        // labels are the first two services of item 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("网上政务", ((TextView) row.findViewById(R.id.tv_first)).getText().toString());
        assertEquals("公积金查询", ((TextView) row.findViewById(R.id.tv_second)).getText().toString());
        row.findViewById(R.id.layout_item_second).performClick();

        Intent page = shadowOf(services).getNextStartedActivity();
        assertEquals(SZBWebViewActivity.class.getName(), page.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ServiceBo> firstRow = (List<ServiceBo>) list.getAdapter().getItem(0);
        assertEquals(firstRow.get(1).getDescription(), page.getStringExtra("url"));
        // The default of true makes this check fail if the extra is missing, so false must
        // actually be set.
        assertFalse(page.getBooleanExtra("canGoBack", true));
    }
}
