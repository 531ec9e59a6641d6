/*
 * Tests a shop's review list and rating screen. Reviews are seeded through reviews_insert.php.
 * Then barberreview or barberreviewrating is opened with the owner's user_id and the shop_id as
 * extras. The first test reads a review row from the grid adapter and follows the rate button. The
 * second submits a rating and checks the new average, the stored text and the return to the review
 * list. The third checks where system back leads.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

public class ReviewTest extends BackendTest {

    @Test
    public void reviewsListEachReviewerTextAndRating() throws Exception {
        JSONObject owner = registerShop("Oak", here, 72.83);
        String shopId = shopOf(owner).getString("shop_id");
        JSONObject customer = registerUser("Ann Lee", newEmail(), "secret1", "0");
        call("reviews_insert.php", "user_id", customer.getString("user_id"), "shop_id", shopId, "review_content", "Sharp fade", "rating_value", "4.0");
        signIn(customer);

        barberreview reviews = open(barberreview.class, new Intent().putExtra("user_id", owner.getString("user_id")).putExtra("shop_id", shopId));

        GridView list = (GridView) reviews.findViewById(R.id.list);
        waitFor("review rows", () -> list.getAdapter() != null);
        // getView builds the row straight from the adapter, so it can be read without laying out
        // the grid.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Sharp fade", ((TextView) row.findViewById(R.id.review)).getText().toString());
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
        assertEquals("Oak", ((TextView) reviews.findViewById(R.id.shopname)).getText().toString());
        reviews.findViewById(R.id.rate).performClick();
        // The rate button must pass the same shop_id on to barberreviewrating.
        assertEquals(shopId, waitForStarted(barberreviewrating.class).getStringExtra("shop_id"));
    }

    @Test
    public void newReviewMovesTheAverageAndReopensReviews() throws Exception {
        JSONObject owner = registerShop("Oak", here, 72.83);
        String shopId = shopOf(owner).getString("shop_id");
        JSONObject first = registerUser("Bo Chan", newEmail(), "secret1", "0");
        call("reviews_insert.php", "user_id", first.getString("user_id"), "shop_id", shopId, "review_content", "Ok", "rating_value", "5.0");
        signIn(registerUser("Ann Lee", newEmail(), "secret1", "0"));
        barberreviewrating rating = open(barberreviewrating.class, new Intent().putExtra("user_id", owner.getString("user_id")).putExtra("shop_id", shopId));

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(3);
        // The typed text holds a newline, which must come back from the server as a space, as
        // checked below.
        type(rating, R.id.desc, "Quick\nand tidy");
        rating.findViewById(R.id.btnSubmit).performClick();

        waitForPopup("Rating & review submited successfully!!");
        // The seeded 5.0 plus this rating of 3 average (5 + 3) / 2 = 4.0, which is the shop's
        // total_review.
        assertEquals("4.0", shopOf(owner).getString("total_review"));
        // Index 1 is the new review, after the one seeded first.
        assertEquals("Quick and tidy", call("review_listing.php", "shop_id", shopId).getJSONArray("data").getJSONObject(1).getString("review_content"));
        assertEquals(shopId, waitForStarted(barberreview.class).getStringExtra("shop_id"));
    }

    @Test
    public void systemBackLeavesTheRatingScreenForHome() throws Exception {
        signIn(registerUser("Ann Lee", newEmail(), "secret1", "0"));
        barberreviewrating rating = open(barberreviewrating.class, new Intent().putExtra("user_id", "1").putExtra("shop_id", "1"));

        rating.onBackPressed();

        assertTrue(rating.isFinishing());
        // Back must finish the rating screen and start home with FLAG_ACTIVITY_CLEAR_TOP set,
        // tested by masking the flags.
        assertTrue((waitForStarted(MainActivityMap.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
