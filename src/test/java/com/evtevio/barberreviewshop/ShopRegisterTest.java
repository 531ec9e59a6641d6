package com.evtevio.barberreviewshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class ShopRegisterTest extends BackendTest {

    private shopRegisteration fill(String name, String address) {
        shopRegisteration form = open(shopRegisteration.class, new Intent());
        type(form, R.id.shopname, name);
        type(form, R.id.shopaddress, address);
        type(form, R.id.shopdesc, "Hot towel shaves");
        type(form, R.id.shopfb, "facebook.com/pine");
        type(form, R.id.shopinsta, "instagram.com/pine");
        form.findViewById(R.id.register).performClick();
        return form;
    }

    @Test
    public void ownerRegistersShopAndSeesItListed() throws Exception {
        JSONObject owner = registerUser("Cy Owner", newEmail(), "secret1", "1");
        signIn(owner);

        fill("Pine", "1 Pine road");

        waitForPopup("Shop registered successfully!");
        waitForStarted(MainActivityshoplist.class);
        JSONObject shop = shopOf(owner);
        assertEquals("1 Pine road", shop.getString("shop_address"));
        assertEquals("Hot towel shaves", shop.getString("description"));
        assertNotNull(ShopListTest.row(ShopListTest.openList(), "Pine"));
    }

    @Test
    public void emptyNameOrAddressOrSecondShopIsRefused() throws Exception {
        JSONObject owner = registerShop("Ash", here, 72.83);
        signIn(owner);

        assertEquals("Enter shop name", String.valueOf(errorOf(fill("", "1 Pine road"), R.id.shopname)));
        assertEquals("Enter shop address", String.valueOf(errorOf(fill("Pine", ""), R.id.shopaddress)));
        fill("Pine", "1 Pine road");
        waitForPopup("Your shop is already registered.");
        assertEquals("Ash", shopOf(owner).getString("shop_name"));
    }
}
