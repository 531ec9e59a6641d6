/*
 * Covers favourites from two screens. In the shop list, the heart toggles a shop in and out of the
 * user's favourites. The favourite screen lists favourites created through favourite.php, opens a
 * shop's profile on click and deletes one with its own button. Row lookup, text and heart checks
 * reuse ShopListTest's static helpers.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;

public class FavouriteTest extends BackendTest {

    @Test
    public void heartTogglesFavouriteAndListReloads() throws Exception {
        JSONObject customer = registerUser("Ann Lee", newEmail(), "secret1", "0");
        registerShop("Oak", here, 72.83);
        signIn(customer);
        ListView list = ShopListTest.openList();

        // row() builds a fresh view from the adapter on every call, so each check after a wait
        // sees the reloaded data rather than a stale view.
        ShopListTest.row(list, "Oak").findViewById(R.id.favrite).performClick();
        waitForPopup("Oak\n Added into favourite.");
        waitFor("the heart to fill", () -> ShopListTest.heart(ShopListTest.row(list, "Oak")) == R.drawable.ic_action_favorite);
        // One like comes from this user's single favourite; the label keeps its trailing space.
        assertEquals("1 Like ", ShopListTest.text(ShopListTest.row(list, "Oak"), R.id.like));

        ShopListTest.row(list, "Oak").findViewById(R.id.favrite).performClick();
        waitForPopup("Oak\n Remove from favourite.");
        waitFor("the heart to empty", () -> ShopListTest.heart(ShopListTest.row(list, "Oak")) == R.drawable.heart_blank_black);
    }

    @Test
    public void favouritesAreListedAndDeleted() throws Exception {
        JSONObject customer = registerUser("Ann Lee", newEmail(), "secret1", "0");
        String uid = customer.getString("user_id");
        JSONObject oakOwner = registerShop("Oak", here, 72.83);
        // Both favourites are created on the server before sign-in, so the screen's first load
        // should show exactly two rows.
        call("favourite.php", "user_id", uid, "shop_id", shopOf(oakOwner).getString("shop_id"));
        call("favourite.php", "user_id", uid, "shop_id", shopOf(registerShop("Elm", here, 72.83)).getString("shop_id"));
        signIn(customer);

        favourite screen = open(favourite.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("favourite rows", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View oak = ShopListTest.row(list, "Oak");
        assertEquals("Oak street", ShopListTest.text(oak, R.id.address));
        oak.performClick();
        // Clicking a row passes the shop owner's user_id, not the shop_id, to barberprofileclick.
        assertEquals(oakOwner.getString("user_id"), waitForStarted(barberprofileclick.class).getStringExtra("user_id"));

        oak.findViewById(R.id.favrite1).performClick();
        waitForPopup("Oak\n Delete from favourite.");
        // After the delete popup, the list must reload to one row, and favourite_list.php must
        // agree.
        waitFor("the list to reload", () -> list.getAdapter().getCount() == 1);
        assertEquals(1, call("favourite_list.php", "user_id", uid).getJSONArray("data").length());
    }
}
