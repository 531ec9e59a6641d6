/*
 * Drives barberprofileclick against the test backend from both the customer's and the owner's
 * side. A customer sees the shop header, description, gallery grid, link buttons and rate button.
 * The owner can edit the description and pick logo, cover and gallery images through a chooser,
 * and each upload is checked by polling shop_detail.php. Gallery and cover images can also be
 * seeded straight through the server's upload handlers with the app's logo file. A gallery cell
 * leads to GalleryDemoActivity.
 */
package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ShopProfileTest extends BackendTest {

    /**
     * This path is relative to the working directory. It serves both as the bytes of seeded
     * uploads and as the URI of picked files.
     */
    private static final File LOGO = new File("src/main/res/drawable-mdpi/logo.png").getAbsoluteFile();

    /**
     * The wait is on the gallery grid's adapter; tests read header fields only once it appears.
     */
    private static barberprofileclick openProfile(JSONObject owner) throws JSONException {
        barberprofileclick profile = open(barberprofileclick.class, new Intent().putExtra("user_id", owner.getString("user_id")));
        waitFor("shop_detail", () -> ((GridView) profile.findViewById(R.id.list)).getAdapter() != null);
        return profile;
    }

    /**
     * Calls the server's handler directly, bypassing the app, with a user_id field and the logo
     * bytes named cut.png. Map.of is immutable, so it is copied into a HashMap before being handed
     * over.
     */
    private static void upload(JSONObject owner, String script) throws Exception {
        server.handle(script, new HashMap<>(Map.of("user_id", owner.getString("user_id"))), "cut.png", Files.readAllBytes(LOGO.toPath()));
    }

    @Test
    public void customerSeesShopGalleryAndLinks() throws Exception {
        JSONObject owner = registerShop("Oak", here, 72.83);
        upload(owner, "uploadimagesgallery.php");
        upload(owner, "uploadimagesgallery.php");
        signIn(registerUser("Ann Lee", newEmail(), "secret1", "0"));

        barberprofileclick profile = openProfile(owner);

        // Both header labels carry a prefix, and the address is shown in the view whose id is
        // shopname.
        assertEquals("Shop Name : Oak", ((TextView) profile.findViewById(R.id.barbername)).getText().toString());
        assertEquals("Address : Oak street", ((TextView) profile.findViewById(R.id.shopname)).getText().toString());
        assertEquals("Cuts and shaves", ((EditText) profile.findViewById(R.id.desc)).getText().toString());
        GridView cells = (GridView) profile.findViewById(R.id.list);
        assertEquals(2, cells.getAdapter().getCount());
        // Two laid-out children, the second with a drawn image, show the pictures loaded and were
        // not merely counted by the adapter.
        waitFor("the gallery photos", () -> cells.getChildCount() == 2 && drawn((ImageView) cells.getChildAt(1).findViewById(R.id.contactimage)));
        assertEquals(R.drawable.bannershop, shadowOf(profile.findViewById(R.id.lin2).getBackground()).getCreatedFromResId());
        profile.findViewById(R.id.fb).performClick();
        // Both links are built from the shop name, and the rate button passes the shop_id.
        assertEquals("http://facebook.com/Oak", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.findViewById(R.id.insta).performClick();
        assertEquals("https://instagram.com/Oak", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.findViewById(R.id.rate).performClick();
        assertEquals(shopOf(owner).getString("shop_id"), shadowOf(profile).getNextStartedActivity().getStringExtra("shop_id"));
        profile.findViewById(R.id.roundedImageView).performClick();
        // For a customer, tapping the logo starts nothing.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void ownerEditsDescription() throws Exception {
        JSONObject owner = registerShop("Oak", here, 72.83);
        signIn(owner);
        barberprofileclick profile = openProfile(owner);
        EditText desc = (EditText) profile.findViewById(R.id.desc);

        desc.setText("");
        profile.findViewById(R.id.submit).performClick();
        assertEquals("Enter Product description", String.valueOf(desc.getError()));

        desc.setText("Beards too");
        profile.findViewById(R.id.submit).performClick();
        waitForPopup("shop description updated!!");
        assertEquals("Beards too", shopOf(owner).getString("description"));
    }

    @Test
    public void linksWaitForTheShopAndBackLeavesForHome() throws Exception {
        // This owner never registered a shop, so no shop data arrives. Both link taps must start
        // nothing, and back must still finish the screen.
        JSONObject owner = registerUser("Oak owner", newEmail(), "secret1", "1");
        signIn(registerUser("Ann Lee", newEmail(), "secret1", "0"));
        barberprofileclick profile = open(barberprofileclick.class, new Intent().putExtra("user_id", owner.getString("user_id")));

        profile.findViewById(R.id.fb).performClick();
        profile.findViewById(R.id.insta).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }

    /** Clicks the view, answers the image chooser it starts with the files, and waits for the upload. */
    private static void pick(barberprofileclick profile, int view, Intent files, String what, BooleanSupplier uploaded) {
        profile.findViewById(view).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        // The click must start an ACTION_CHOOSER intent for result; the result is then delivered
        // to it as if files were picked.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, files);
        waitFor(what, uploaded);
        // Each successful upload is expected to start MainActivityMap; waiting for it here also
        // consumes that start before the next pick.
        waitForStarted(MainActivityMap.class);
    }

    @Test
    public void ownerUploadsLogoCoverAndGallery() throws Exception {
        JSONObject owner = registerShop("Oak", here, 72.83);
        signIn(owner);
        barberprofileclick profile = openProfile(owner);
        Intent one = new Intent().setData(Uri.fromFile(LOGO));
        // One file comes back as intent data and several as ClipData; here the same logo is added
        // twice, so the gallery should reach length 2.
        ClipData two = ClipData.newRawUri("", Uri.fromFile(LOGO));
        two.addItem(new ClipData.Item(Uri.fromFile(LOGO)));
        Intent many = new Intent();
        many.setClipData(two);

        // Image fields read "0" until an upload lands, so each wait polls shop_detail until the
        // value changes.
        pick(profile, R.id.roundedImageView, one, "shop_image", () -> !field(owner, "shop_image").equals("0"));
        pick(profile, R.id.banner, one, "cover_image", () -> !field(owner, "cover_image").equals("0"));
        pick(profile, R.id.share, many, "gallery", () -> gallery(owner).length() == 2);

        assertTrue(field(owner, "shop_image").startsWith(server.baseUrl() + "uploads/"));
        assertTrue(gallery(owner).getJSONObject(1).getString("gallery_image").startsWith(server.baseUrl() + "uploads/"));
    }

    @Test
    public void galleryCellOpensTheShopsGallery() throws Exception {
        JSONObject owner = registerShop("Oak", here, 72.83);
        upload(owner, "uploadimagesgallery.php");
        upload(owner, "uploadimagesgallery.php");
        // This seeds the cover as well as two gallery images; the wait below checks that lin2 got
        // a background before a cell is clicked.
        upload(owner, "shop_covor_update.php");
        signIn(registerUser("Ann Lee", newEmail(), "secret1", "0"));
        barberprofileclick profile = openProfile(owner);
        waitFor("the cover", () -> profile.findViewById(R.id.lin2).getBackground() != null);
        GridView cells = (GridView) profile.findViewById(R.id.list);

        // Cell 1 is clicked, yet the started intent is checked only for the owner's user_id.
        cells.getAdapter().getView(1, null, cells).performClick();

        Intent gallery = waitForStarted(GalleryDemoActivity.class);
        assertEquals(owner.getString("user_id"), gallery.getStringExtra("user_id"));
        // Opening the started intent shows both seeded gallery images as children of the gallery
        // layout.
        LinearLayout images = (LinearLayout) open(GalleryDemoActivity.class, gallery).findViewById(R.id.gallery);
        waitFor("gallery images", () -> images.getChildCount() == 2);
    }

    /**
     * A height above zero means the cell was laid out, and a non-null drawable means an image was
     * set.
     */
    private static boolean drawn(ImageView image) {
        return image.getHeight() > 0 && image.getDrawable() != null;
    }

    /**
     * JSON errors are rethrown as AssertionError so this can be used inside the wait lambdas.
     */
    private static String field(JSONObject owner, String name) {
        try {
            return shopOf(owner).getString(name);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads gallery_data from shop_detail.php and, like field, rethrows JSON errors as
     * AssertionError for use in lambdas.
     */
    private static JSONArray gallery(JSONObject owner) {
        try {
            return call("shop_detail.php", "user_id", owner.getString("user_id")).getJSONArray("gallery_data");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
