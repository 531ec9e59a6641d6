/*
 * Checks the near-shop list and holds row helpers that FavouriteTest also uses. openList opens the
 * list screen and waits for its adapter. row builds each row view from the adapter until a name
 * matches, or returns null. text reads a TextView in a row, and heart reads the resource id the
 * heart image was created from. The main test seeds shops, favourites and reviews, then checks
 * each shown count. A second test sends an owner without a shop to shop registration.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

public class ShopListTest extends BackendTest {

    static ListView openList() {
        MainActivityshoplist screen = open(MainActivityshoplist.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor("shop rows", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * Linear scan over the adapter, building each row with a fresh view; returns null when no
     * row's name matches.
     */
    static View row(ListView list, String shopName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shopName.equals(text(row, R.id.name))) {
                return row;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable came from, so callers
     * compare against R.drawable ids.
     */
    static int heart(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.favrite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nearShopsShowLikesReviewsRatingAndHeart() throws Exception {
        JSONObject customer = registerUser("Ann Lee", newEmail(), "secret1", "0");
        JSONObject other = registerUser("Bo Chan", newEmail(), "secret1", "0");
        String uid = customer.getString("user_id");
        // Oak and Elm lie 0.01 from here in latitude, while Far lies 0.4 away. Far must fall
        // outside the list, which leaves two rows.
        JSONObject oakOwner = registerShop("Oak", here + 0.01, 72.84);
        String one = shopOf(oakOwner).getString("shop_id");
        String two = shopOf(registerShop("Elm", here - 0.01, 72.82)).getString("shop_id");
        registerShop("Far", here + 0.4, 72.83);
        // Elm gets two favourites, from this user and the other, and Oak gets one, from the other
        // only. So Elm shows "2 Likes " with a filled heart, and Oak shows "1 Like " with a blank
        // heart.
        call("favourite.php", "user_id", uid, "shop_id", two);
        call("favourite.php", "user_id", other.getString("user_id"), "shop_id", two);
        call("favourite.php", "user_id", other.getString("user_id"), "shop_id", one);
        // Oak's two ratings average (4.0 + 3.0) / 2 = 3.5 in both the text and the rating bar. Elm
        // has no reviews and shows "0".
        call("reviews_insert.php", "user_id", uid, "shop_id", one, "review_content", "Good", "rating_value", "4.0");
        call("reviews_insert.php", "user_id", other.getString("user_id"), "shop_id", one, "review_content", "Fine", "rating_value", "3.0");
        signIn(customer);

        ListView list = openList();

        assertEquals(2, list.getAdapter().getCount());
        View oak = row(list, "Oak");
        assertEquals("Oak street", text(oak, R.id.address));
        assertEquals("1 Like ", text(oak, R.id.like));
        assertEquals("2 Reviews ", text(oak, R.id.review));
        assertEquals("3.5", text(oak, R.id.star));
        assertEquals(3.5f, ((RatingBar) oak.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
        assertEquals(R.drawable.heart_blank_black, heart(oak));
        View elm = row(list, "Elm");
        assertEquals("2 Likes ", text(elm, R.id.like));
        assertEquals("0", text(elm, R.id.star));
        assertEquals(R.drawable.ic_action_favorite, heart(elm));
        oak.performClick();
        assertEquals(oakOwner.getString("user_id"), waitForStarted(barberprofileclick.class).getStringExtra("user_id"));
    }

    @Test
    public void ownerWithoutShopIsSentToRegisterOne() throws Exception {
        // A user registered with type "1" and no shop is expected to be redirected to
        // shopRegisteration when the list opens.
        signIn(registerUser("Cy Owner", newEmail(), "secret1", "1"));

        open(MainActivityshoplist.class, new Intent());

        waitForStarted(shopRegisteration.class);
    }
}
