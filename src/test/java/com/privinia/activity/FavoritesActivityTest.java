/*
 * Checks that the favourites screen lists one favourite saved locally through UseUtil together
 * with the signed-in user's favourites from the test server, with the local one first. Deleting an
 * item in edit mode removes it both from the local records and on the server. All list checks wait
 * on the adapter count because the server part arrives asynchronously.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gznsnews.privinia.R;
import com.privinia.utils.UseUtil;

import java.util.Map;

import model.NewsBo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerTestCase;

public class FavoritesActivityTest extends ServerTestCase {

    private static String title(ListView list, int position) {
        // Builds a new row from the adapter for each position rather than reading the ListView's
        // children, so the title is readable whether or not that row has been laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void localAndServerFavouritesNewestFirstAndDeletedOnBoth() {
        signIn("10001", "13800000001", "张小南");
        NewsBo gallery = new NewsBo();
        gallery.setId(104);
        gallery.setType(1);
        gallery.setTitle("图集｜蕉门河畔的夏夜");
        UseUtil.addFavorite(gallery, RuntimeEnvironment.getApplication());

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class)).setup().get();
        ListView list = (ListView) favorites.findViewById(R.id.list_favorite);
        // Three items in all: the local gallery plus two from the server.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("图集｜蕉门河畔的夏夜", title(list, 0));
        assertEquals("南沙港区四期全自动化码头吞吐量稳步增长", title(list, 1));
        assertEquals("南沙湿地公园迎来候鸟越冬季", title(list, 2));

        favorites.findViewById(R.id.text_edit).performClick();
        // A new row view for position 1. Ticking its box is the selection that the delete and the
        // later checks on id 103 depend on.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.cb_favorite).performClick();
        favorites.findViewById(R.id.text_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> list.getAdapter().getCount() == 2);
        assertFalse(UseUtil.hasRecord("favorite", "103", favorites));
        await(() -> server().lastRequest("todoAddFavorite.do") != null);
        Map<String, String> removed = server().lastRequest("todoAddFavorite.do");
        assertEquals("103", removed.get("contextIds"));
        assertEquals("2", removed.get("flag"));
    }
}
