/*
 * Drives the shop's catalogue screens end to end inside one HomePageActivity under Robolectric,
 * using ShopTestBase to start the activity, open menus, tap list rows and poll with waitFor until
 * server replies have been handled. Each test walks categories, sub-categories, product lists,
 * product details or offer lists, then checks what the rows show, what goes into the cart, and how
 * the cart badge and cart screen follow. The helpers openProducts, openDetails and openOffer fix
 * the navigation order. The row helpers take a list view id, so one scenario covers both product
 * and offer lists. The last group cuts the network or leaves screens early, then checks that
 * overlays hide, one toast appears per failed request and rows are put back.
 */
package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;

import net.talrolor.ajenterprise.Adapter.AdapterForProductList;
import net.talrolor.ajenterprise.Adapter.SearchAdapter;
import net.talrolor.ajenterprise.Fragments.CartFragment;
import net.talrolor.ajenterprise.Fragments.CategoryListFragment;
import net.talrolor.ajenterprise.Fragments.OfferProductListFragment;
import net.talrolor.ajenterprise.Fragments.ProductDetailsFragment;
import net.talrolor.ajenterprise.Fragments.ProductListFragment;
import net.talrolor.ajenterprise.Fragments.SubCategoryListFragment;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.model.ProductSearchDao;
import net.talrolor.ajenterprise.model.UnitListDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Catalogue screens: categories, sub-categories, product list, product details and offer products. */
public class CatalogueTest extends ShopTestBase {

    /**
     * View ids of the two product lists; the row helpers below take either one, so each row
     * scenario runs against both the product list and the offer list.
     */
    private static final int PRODUCTS = R.id.recyclerview_ProductList;
    private static final int OFFERS = R.id.recyclerview_OfferProductList;

    /**
     * Four categories load and row 1 is Beverages; tapping it passes that category's id as the
     * CategoryId argument of the sub-category screen, which lists its two sub-categories.
     */
    @Test
    public void categoriesScreenOpensTheTappedCategorysSubCategories() {
        startHome();
        assertTrue(openMenu(R.id.menu_categories) instanceof CategoryListFragment);
        // The list's adapter is set only once the reply has been handled, so a non-null adapter is
        // the sign the categories have loaded before they are counted.
        waitFor(() -> listOf(R.id.recyclerview_categoryList).getAdapter() != null);
        assertEquals(4, listOf(R.id.recyclerview_categoryList).getAdapter().getItemCount());
        assertEquals("Beverages", text(row(R.id.recyclerview_categoryList, 1), R.id.textview_categoryName));

        tap(R.id.recyclerview_categoryList, 1);
        // Both conditions are needed: the fragment changes first and the sub-category list fills
        // later from its own reply.
        waitFor(() -> current() instanceof SubCategoryListFragment
                && listOf(R.id.recyclerview_subcategory).getAdapter() != null);
        assertEquals("12", current().getArguments().getString("CategoryId"));
        assertEquals(Arrays.asList("Tea and Coffee", "Juices"), names(R.id.recyclerview_subcategory, R.id.subcategory_name));
    }

    /**
     * Category row 0 then its second sub-category gives sub-category id 112, whose two products
     * are listed in server order.
     */
    @Test
    public void subCategoryTapOpensItsProducts() {
        startHome();
        openProducts(0, 1);
        assertEquals("112", current().getArguments().getString("subCategoryId"));
        assertEquals(Arrays.asList("Toor Dal", "Moong Dal"), names(PRODUCTS, R.id.textview_productName));
    }

    /**
     * Category row 3 has no sub-categories, so the empty text shows and the list is hidden; the
     * searchable spinner still loads products, and choosing item 6 opens that product's details by
     * its id 1006.
     */
    @Test
    public void subCategoriesShowNoProductsWhenEmptyAndTheirSearchOpensDetails() {
        startHome();
        openMenu(R.id.menu_categories);
        waitFor(() -> listOf(R.id.recyclerview_categoryList).getAdapter() != null);
        tap(R.id.recyclerview_categoryList, 3);
        waitFor(() -> current() instanceof SubCategoryListFragment && shown(view(R.id.textview_noProducts)));
        assertFalse(shown(view(R.id.recyclerview_subcategory)));

        // The spinner's adapter comes from its own request, apart from the empty sub-category
        // reply, so it is waited for separately.
        waitFor(() -> ((Spinner) view(R.id.searchableSpinner)).getAdapter() != null);
        Spinner search = view(R.id.searchableSpinner);

        assertEquals("Green Tea", search.getAdapter().getItem(6));
        choose(search, 6);
        waitFor(() -> current() instanceof ProductDetailsFragment && text(R.id.textview_productName).length() > 0);
        assertEquals("1006", current().getArguments().getString("productId"));
        assertEquals("Green Tea", text(R.id.textview_productName));
    }

    /**
     * Sub-category 122 has no products, so the product screen shows the no-products text in place
     * of its list; openProducts accepts either outcome.
     */
    @Test
    public void subCategoryWithoutProductsShowsNoProducts() {
        startHome();
        openProducts(1, 1);
        assertEquals("122", current().getArguments().getString("subCategoryId"));
        assertTrue(shown(view(R.id.textview_noProducts)));
        assertFalse(shown(view(PRODUCTS)));
    }

    /**
     * Without a logged-in user, each product row hides the price, unit spinner and Add and shows a
     * login prompt instead; tapping the prompt starts LoginActivity.
     */
    @Test
    public void guestSeesLoginToSeeInsteadOfPriceAndItOpensLogin() {
        startHome();
        openProducts(0, 0);
        View basmati = row(PRODUCTS, 0);
        assertEquals("Basmati Rice", text(basmati, R.id.textview_productName));
        assertTrue(shown(basmati.findViewById(R.id.textview_logintosee)));
        assertFalse(shown(basmati.findViewById(R.id.textview_productAmount)));
        assertFalse(shown(basmati.findViewById(R.id.spinner_qty_unit)));
        assertFalse(shown(basmati.findViewById(R.id.textview_add)));

        basmati.findViewById(R.id.textview_logintosee).performClick();
        assertStarted(LoginActivity.class);
    }

    /**
     * A customer sees the price, picks unit 2 (5 kg) and adds; the row swaps Add for a stepper at
     * 1 and the badge reads 1. One step up then updates the cart, so the single cart line is
     * quantity 2 at 2 x Rs.120.00 = Rs.240.00.
     */
    @Test
    public void customerAddsAListedProductAndStepsItsQuantity() throws Exception {
        startHomeAsCustomer();
        openProducts(0, 0);
        View basmati = row(PRODUCTS, 0);
        assertEquals("Rs.120.00", text(basmati, R.id.textview_productAmount));
        assertFalse(shown(basmati.findViewById(R.id.textview_logintosee)));

        choose(basmati.findViewById(R.id.spinner_qty_unit), 2);
        basmati.findViewById(R.id.textview_add).performClick();
        // The toast is the only sign that the add reply has come back, so the stepper and badge
        // checks wait on it.
        waitFor(() -> "Basmati Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        ElegantNumberButton stepper = basmati.findViewById(R.id.number_button);
        assertTrue(shown(stepper));
        assertFalse(shown(basmati.findViewById(R.id.textview_add)));
        assertEquals("1", stepper.getNumber());
        assertEquals("1", badge());

        step(stepper, true);
        // progressLayout is a static field of ProductListFragment here; waiting for it to hide
        // means the quantity update has been answered before the cart is opened.
        waitFor(() -> !shown(ProductListFragment.progressLayout));
        assertCart("Basmati Rice  -  (5 kg)", "2", "Rs.240.00");
    }

    @Test
    public void productRowStepperChangesItsOwnLineWhenAnotherRowChoseAnotherUnit() {
        startHomeAsCustomer();
        openProducts(0, 0);
        addTwoUnitsAndStepTheFirstRow(PRODUCTS);
    }

    /**
     * Add is refused with Select Quantity while the row's own spinner is still on its placeholder.
     * A unit chosen on Basmati must not count for Ponni: the second Add is refused too, Ponni
     * keeps Add with no stepper, and the cart stays empty.
     */
    @Test
    public void addWithoutAUnitForThatRowIsRefused() {
        startHomeAsCustomer();
        openProducts(0, 0);
        View basmati = row(PRODUCTS, 0);
        View ponni = row(PRODUCTS, 1);
        basmati.findViewById(R.id.textview_add).performClick();
        assertEquals("Select Quantity", ShadowToast.getTextOfLatestToast());

        choose(basmati.findViewById(R.id.spinner_qty_unit), 1);
        ponni.findViewById(R.id.textview_add).performClick();
        // Two toasts in all prove the second refusal was shown anew and is not the first one still
        // being the latest.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Select Quantity", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(ponni.findViewById(R.id.textview_add)));
        assertFalse(shown(ponni.findViewById(R.id.number_button)));

        assertCartEmpty();
    }

    /**
     * Tab 1 puts Ponni Rice before Basmati Rice, and tab 2 gives the opposite order, which for
     * these two products is the server order. Tab 3 keeps both promo products here, while the
     * second sub-category has none and shows the empty text.
     */
    @Test
    public void productTabsSortByPriceRestoreTheServerOrderAndKeepPromoProducts() {
        startHome();
        openProducts(0, 0);
        AHBottomNavigation tabs = view(R.id.bottom_navigation);
        List<String> serverOrder = Arrays.asList("Basmati Rice", "Ponni Rice");
        List<String> lowFirst = Arrays.asList("Ponni Rice", "Basmati Rice");
        tabs.setCurrentItem(1);
        assertEquals(lowFirst, names(PRODUCTS, R.id.textview_productName));
        tabs.setCurrentItem(2);
        assertEquals(serverOrder, names(PRODUCTS, R.id.textview_productName));
        // Tab 1 then tab 0: tab 0 must bring back the server order even right after a price sort,
        // not keep the last sorted order.
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        assertEquals(serverOrder, names(PRODUCTS, R.id.textview_productName));
        tabs.setCurrentItem(3);
        assertEquals(2, listOf(PRODUCTS).getAdapter().getItemCount());

        // Back returns to the sub-category screen, whose list loads again before the other
        // sub-category is tapped.
        home.onBackPressed();
        waitFor(() -> current() instanceof SubCategoryListFragment
                && listOf(R.id.recyclerview_subcategory).getAdapter() != null);
        tap(R.id.recyclerview_subcategory, 1);
        waitFor(() -> current() instanceof ProductListFragment && listOf(PRODUCTS).getAdapter() != null);
        ((AHBottomNavigation) view(R.id.bottom_navigation)).setCurrentItem(3);
        assertTrue(shown(view(R.id.textview_noProducts)));
        assertFalse(shown(view(PRODUCTS)));
    }

    /**
     * Basmati details show the name, description and price, two images, and a unit spinner whose
     * first entry is the placeholder Qty In Units. Adding in 1 kg swaps the button for the stepper
     * and leaves one cart line of 1 x Rs.120.00.
     */
    @Test
    public void productDetailsShowImagesAndUnitsAndAddToCart() throws Exception {
        startHomeAsCustomer();
        openDetails(0);
        assertEquals("Basmati Rice", text(R.id.textview_productName));
        assertEquals("Aged long-grain basmati rice.", text(R.id.textview_description));
        assertEquals("Rs.120.00", text(R.id.textview_productAmount));
        ViewPager pager = view(R.id.viewPager);
        // Two images give two pager pages, two pager child views and two slider dots, so all three
        // counts must agree.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
        assertEquals(2, count(view(R.id.SliderDots)));
        Spinner units = view(R.id.spinner_qty_unit);
        assertEquals(Arrays.asList("Qty In Units", "1 kg", "5 kg"), unitNames(units));

        choose(units, 1);
        view(R.id.button_addToCart).performClick();
        waitFor(() -> "Basmati Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(view(R.id.number_button)));
        assertFalse(shown(view(R.id.button_addToCart)));
        assertEquals("1", badge());
        assertCart("Basmati Rice  -  (1 kg)", "1", "Rs.120.00");
    }

    /**
     * On Ponni details, Add is refused with the placeholder unit and no stepper appears. After
     * adding in 5 kg, stepping down from 1 to 0 removes the line, brings Add back and sets the
     * badge to 0.
     */
    @Test
    public void detailsRefuseThePlaceholderUnitAndStepDownToZeroRemoves() throws Exception {
        startHomeAsCustomer();
        openDetails(1);
        view(R.id.button_addToCart).performClick();
        assertEquals("Select Quantity", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(view(R.id.number_button)));

        choose(view(R.id.spinner_qty_unit), 2);
        view(R.id.button_addToCart).performClick();
        waitFor(() -> "Ponni Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        step(view(R.id.number_button), false);
        waitFor(() -> "Ponni Rice removed from your cart".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(view(R.id.button_addToCart)));
        assertEquals("0", badge());
        assertCartEmpty();
    }

    /**
     * A guest on the details screen sees only the login prompt, with no price, unit spinner or Add
     * button, and the prompt starts LoginActivity.
     */
    @Test
    public void guestDetailsOfferLoginToSee() {
        startHome();
        openDetails(0);
        assertTrue(shown(view(R.id.textview_logintosee)));
        assertFalse(shown(view(R.id.button_addToCart)));
        assertFalse(shown(view(R.id.spinner_qty_unit)));
        assertFalse(shown(view(R.id.textview_productAmount)));
        view(R.id.textview_logintosee).performClick();
        assertStarted(LoginActivity.class);
    }

    /**
     * Banner 0 opens offer 51. Ponni's row shows the old price Rs.60.00 struck through beside the
     * offer price Rs.54.00, and the cart charges the offer price: 2 x Rs.54.00 = Rs.108.00.
     */
    @Test
    public void offerBannerOpensOfferProductsThatGoIntoTheCartAtTheOfferPrice() throws Exception {
        startHomeAsCustomer();
        openOffer(0);
        assertEquals("51", current().getArguments().getString("OFFER_ID"));
        View ponni = row(OFFERS, 1);
        TextView original = ponni.findViewById(R.id.textview_productAmount);
        assertEquals("Rs.60.00", original.getText().toString());
        // The masked paint flag is non-zero only when the strike-through bit is set on the old
        // price text.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rs.54.00", text(ponni, R.id.textview_productDiscountAmount));

        choose(ponni.findViewById(R.id.spinner_qty_unit), 2);
        ponni.findViewById(R.id.textview_add).performClick();
        waitFor(() -> "Ponni Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", badge());
        ElegantNumberButton stepper = ponni.findViewById(R.id.number_button);
        step(stepper, true);
        // OfferProductListFragment keeps its own static progressLayout; once it hides, the update
        // reply has been handled and the stepper can be read.
        waitFor(() -> !shown(OfferProductListFragment.progressLayout));
        assertEquals("2", stepper.getNumber());
        assertCart("Ponni Rice  -  (5 kg)", "2", "Rs.108.00");
    }

    @Test
    public void offerRowStepperChangesItsOwnLineWhenAnotherRowChoseAnotherUnit() {
        startHomeAsCustomer();
        openOffer(0);
        addTwoUnitsAndStepTheFirstRow(OFFERS);
    }

    /**
     * Offer tabs order by the discounted price just as product tabs do, and tab 0 restores the
     * server order. The search view matches names whatever their case: PONNI leaves one row, tea
     * leaves none and shows the empty text, and an empty query brings both back in server order.
     */
    @Test
    public void offerTabsSortByDiscountedPriceAndSearchBoxFiltersByName() {
        startHome();
        openOffer(0);
        AHBottomNavigation tabs = view(R.id.bottom_offer_navigation);
        List<String> serverOrder = Arrays.asList("Basmati Rice", "Ponni Rice");
        tabs.setCurrentItem(1);
        assertEquals(Arrays.asList("Ponni Rice", "Basmati Rice"), names(OFFERS, R.id.textview_productName));
        tabs.setCurrentItem(2);
        assertEquals(serverOrder, names(OFFERS, R.id.textview_productName));
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        assertEquals(serverOrder, names(OFFERS, R.id.textview_productName));

        SearchView search = view(R.id.searchView);
        // A query set without submitting still filters, because the list follows the text as it
        // changes.
        search.setQuery("PONNI", false);
        assertEquals(Arrays.asList("Ponni Rice"), names(OFFERS, R.id.textview_productName));
        search.setQuery("tea", false);
        assertTrue(shown(view(R.id.textview_noProducts)));
        search.setQuery("", false);
        assertEquals(serverOrder, names(OFFERS, R.id.textview_productName));
    }

    /**
     * The test expects filter to rewrite the list it was given: after RICE the list holds the two
     * rice products with Ponni Rice second, after dal only Toor Dal, and the empty text brings all
     * three back.
     */
    @Test
    public void searchAdapterFiltersByNameIgnoringCaseAndEmptyTextBringsAllBack() {
        List<ProductSearchDao> items = new ArrayList<>(Arrays.asList(new ProductSearchDao("1001", "Basmati Rice"),
                new ProductSearchDao("1003", "Toor Dal"), new ProductSearchDao("1002", "Ponni Rice")));
        SearchAdapter adapter = new SearchAdapter(RuntimeEnvironment.getApplication(), items);
        adapter.filter("RICE");
        assertEquals(2, adapter.getItemCount());
        assertEquals("Ponni Rice", items.get(1).getProductName());
        adapter.filter("dal");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Toor Dal", items.get(0).getProductName());
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
    }

    // ------------------------------------------------------------------ failed and abandoned loads

    @Test
    public void offerAndDetailsLoadsThatFailAreShownAndAddWaitsForAUnit() {
        // With the network cut, opening details from an offer row fails with one toast and a
        // hidden overlay. Back then reloads the offer list, which fails once more.
        startHomeAsCustomer();
        openOffer(0);
        cutNetwork();
        failureShown(() -> row(OFFERS, 0).performClick(), ProductDetailsFragment.class, 1);
        // No units have loaded, so Add still asks for a quantity instead of sending a request.
        view(R.id.button_addToCart).performClick();
        assertEquals("Select Quantity", ShadowToast.getTextOfLatestToast());
        failureShown(home::onBackPressed, OfferProductListFragment.class, 1);
    }

    /**
     * Adding with the network cut fails once, and the details screen puts Add back in place of the
     * stepper.
     */
    @Test
    public void failedAddIsUndoneAndListLoadsThatFailAreShown() {
        startHomeAsCustomer();
        openDetails(0);
        choose(view(R.id.spinner_qty_unit), 1);
        cutNetwork();
        failureShown(() -> view(R.id.button_addToCart).performClick(), ProductDetailsFragment.class, 1);
        assertTrue(shown(view(R.id.button_addToCart)));
        assertFalse(shown(view(R.id.number_button)));
        // Each back step reloads a screen and counts its failed calls: two on the product list,
        // two on sub-categories and one on categories.
        failureShown(home::onBackPressed, ProductListFragment.class, 2);
        failureShown(home::onBackPressed, SubCategoryListFragment.class, 2);
        failureShown(home::onBackPressed, CategoryListFragment.class, 1);
    }

    /**
     * After adding in 1 kg, the spinner is moved to 5 kg before stepping down, and the removal
     * still goes to the 1 kg line that was added. After a fresh add with the network cut, a failed
     * step up and a failed step down each leave the stepper shown at 1 in place of Add.
     */
    @Test
    public void detailsStepperChangesTheLineItAddedAndFailedChangesAreUndone() {
        startHomeAsCustomer();
        openDetails(0);
        Spinner units = view(R.id.spinner_qty_unit);
        ElegantNumberButton stepper = view(R.id.number_button);
        choose(units, 1);
        view(R.id.button_addToCart).performClick();
        waitFor(() -> "Basmati Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        choose(units, 2);
        step(stepper, false);
        waitFor(() -> "Basmati Rice removed from your cart".equals(ShadowToast.getTextOfLatestToast()));

        view(R.id.button_addToCart).performClick();
        waitFor(() -> "Basmati Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        cutNetwork();
        // A step that fails is undone, so the count stays at 1 and does not show the value that
        // was never stored.
        failureShown(() -> step(stepper, true), ProductDetailsFragment.class, 1);
        assertEquals("1", stepper.getNumber());
        failureShown(() -> step(stepper, false), ProductDetailsFragment.class, 1);
        assertTrue(shown(stepper));
        assertFalse(shown(view(R.id.button_addToCart)));
        assertEquals("1", stepper.getNumber());
    }

    /**
     * Each leaveAtOnce opens a screen and backs out before its replies arrive, then waits for the
     * screen below to reload; the test passes when none of those late replies crashes the
     * activity.
     */
    @Test
    public void screensLeftBeforeTheirRepliesDoNotCrash() {
        startHome();
        // The banner's image views sit two ViewGroups below the banner view, and two children mean
        // both banner images are in place.
        ViewGroup images = (ViewGroup) ((ViewGroup) ((ViewGroup) view(R.id.banner)).getChildAt(0)).getChildAt(0);
        waitFor(() -> images.getChildCount() == 2);
        leaveAtOnce(() -> images.getChildAt(0).performClick(), R.id.recyclerview_homeList);
        // The menu click goes through the activity's shadow, so it skips openMenu's waiting and
        // leaves the screen at once.
        leaveAtOnce(() -> shadowOf(home).clickMenuItem(R.id.menu_categories), R.id.recyclerview_homeList);
        openMenu(R.id.menu_categories);
        waitFor(() -> listOf(R.id.recyclerview_categoryList).getAdapter() != null);
        leaveAtOnce(() -> tap(R.id.recyclerview_categoryList, 0), R.id.recyclerview_categoryList);
        openProducts(0, 0);
        leaveAtOnce(() -> row(PRODUCTS, 0).performClick(), PRODUCTS);
        home.onBackPressed();
        waitFor(() -> listOf(R.id.recyclerview_subcategory).getAdapter() != null);
        leaveAtOnce(() -> tap(R.id.recyclerview_subcategory, 0), R.id.recyclerview_subcategory);
    }

    /** Runs action, which makes screen current, and waits until its overlay is hidden and one failure per request was told. */
    private void failureShown(Runnable action, Class<?> screen, int requests) {
        // Toasts are counted before the action, so only failures told after it count; requests is
        // how many calls the screen makes for that action.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> screen.isInstance(current()) && !shown(view(R.id.progressLayout))
                && ShadowToast.shownToastCount() == toasts + requests);
    }

    /** Opens a screen and goes back before its replies are handled, then waits for the screen below to load its list again. */
    private void leaveAtOnce(Runnable open, int listBelow) {
        Object below = current();
        open.run();
        // Running the pending transactions makes the new fragment current at once, so back is
        // pressed before any reply can reach it.
        home.getSupportFragmentManager().executePendingTransactions();
        // This checks that the tap really replaced the screen; otherwise back would leave the
        // screen below instead.
        assertTrue(current() != below);
        home.onBackPressed();
        waitFor(() -> listOf(listBelow).getAdapter() != null);
    }

    /**
     * Add on one row must send the unit chosen on that row even after another row's stepper has
     * run in between.
     */
    @Test
    public void productRowAddSendsItsOwnUnitAfterAnotherRowsStepper() {
        startHomeAsCustomer();
        openProducts(0, 0);
        addAfterAnotherRowsStepper(PRODUCTS);
    }

    @Test
    public void offerRowAddSendsItsOwnUnitAfterAnotherRowsStepper() {
        startHomeAsCustomer();
        openOffer(0);
        addAfterAnotherRowsStepper(OFFERS);
    }

    /**
     * After failed cart calls, filtering to ponni rebinds row 0, which held Basmati's stepper,
     * with Ponni Rice; that row must show Add and no stepper left over from Basmati.
     */
    @Test
    public void productRowsPutBackFailedCartCallsAndARefilledRowShowsNoStepper() {
        startHomeAsCustomer();
        openProducts(0, 0);
        failedCartCallsPutTheRowBack(PRODUCTS);
        ((AdapterForProductList) listOf(PRODUCTS).getAdapter()).filter("ponni");
        assertPonniAloneWithAdd(PRODUCTS);
    }

    @Test
    public void offerRowsPutBackFailedCartCallsAndARefilledRowShowsNoStepper() {
        startHomeAsCustomer();
        openOffer(0);
        failedCartCallsPutTheRowBack(OFFERS);
        ((SearchView) view(R.id.searchView)).setQuery("ponni", false);
        assertPonniAloneWithAdd(OFFERS);
    }

    /**
     * Adds Ponni Rice (row 1) in 5 kg, chooses 1 kg on Basmati Rice (row 0), taps "+" on Ponni,
     * then Add on Basmati: Basmati goes into the cart in 1 kg.
     */
    private void addAfterAnotherRowsStepper(int listId) {
        View basmati = row(listId, 0);
        View ponni = row(listId, 1);
        choose(ponni.findViewById(R.id.spinner_qty_unit), 2);
        ponni.findViewById(R.id.textview_add).performClick();
        waitFor(() -> "Ponni Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        choose(basmati.findViewById(R.id.spinner_qty_unit), 1);
        step(ponni.findViewById(R.id.number_button), true);
        // The + on Ponni sends a cart update, and waiting for the overlay to hide keeps Basmati's
        // Add from being sent while that update is still pending.
        waitFor(() -> !shown(view(R.id.progressLayout)));
        basmati.findViewById(R.id.textview_add).performClick();
        waitFor(() -> "Basmati Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(openMenu(R.id.menu_cart) instanceof CartFragment);
        waitFor(() -> listOf(R.id.recyclerview_cartList).getAdapter() != null);
        assertEquals(Arrays.asList("Ponni Rice  -  (5 kg)", "Basmati Rice  -  (1 kg)"),
                names(R.id.recyclerview_cartList, R.id.textview_productName));
    }

    /**
     * Adds Basmati Rice (row 0), cuts the network, then: Add on Ponni Rice, "+" and "-" on Basmati
     * each fail, are reported, and leave the rows as the cart is.
     */
    private void failedCartCallsPutTheRowBack(int listId) {
        View basmati = row(listId, 0);
        View ponni = row(listId, 1);
        ElegantNumberButton stepper = basmati.findViewById(R.id.number_button);
        choose(basmati.findViewById(R.id.spinner_qty_unit), 1);
        basmati.findViewById(R.id.textview_add).performClick();
        waitFor(() -> "Basmati Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        choose(ponni.findViewById(R.id.spinner_qty_unit), 1);
        cutNetwork();
        ponni.findViewById(R.id.textview_add).performClick();
        // The failed add hides the overlay and tells the user, and Ponni then still shows Add and
        // no stepper.
        waitForFailureShown(view(R.id.progressLayout));
        assertTrue(shown(ponni.findViewById(R.id.textview_add)));
        assertFalse(shown(ponni.findViewById(R.id.number_button)));
        // With the network still cut, + and - on Basmati both fail; the stepper returns to 1 and
        // stays shown in place of Add, matching the one-line cart.
        step(stepper, true);
        waitFor(() -> !shown(view(R.id.progressLayout)));
        assertEquals("1", stepper.getNumber());
        step(stepper, false);
        waitFor(() -> !shown(view(R.id.progressLayout)));
        assertTrue(shown(stepper));
        assertFalse(shown(basmati.findViewById(R.id.textview_add)));
        assertEquals("1", stepper.getNumber());
    }

    /** After a filter to Ponni Rice alone, its row (made for Basmati Rice before) shows Add only. */
    private void assertPonniAloneWithAdd(int listId) {
        View ponni = row(listId, 0);
        assertEquals("Ponni Rice", text(ponni, R.id.textview_productName));
        assertTrue(shown(ponni.findViewById(R.id.textview_add)));
        assertFalse(shown(ponni.findViewById(R.id.number_button)));
    }

    // ------------------------------------------------------------------ helpers

    /** Categories menu, then category row c, then sub-category row s. */
    private void openProducts(int c, int s) {
        // Each wait matches its screen's own reply: categories before the tap, the sub-category
        // list, then either the product adapter or the no-products text, because an empty
        // sub-category shows that text instead of a list.
        openMenu(R.id.menu_categories);
        waitFor(() -> listOf(R.id.recyclerview_categoryList).getAdapter() != null);
        tap(R.id.recyclerview_categoryList, c);
        waitFor(() -> current() instanceof SubCategoryListFragment
                && listOf(R.id.recyclerview_subcategory).getAdapter() != null);
        tap(R.id.recyclerview_subcategory, s);
        // Without the no-products alternative, an empty sub-category such as row 1 of category 1
        // would keep this wait running.
        waitFor(() -> current() instanceof ProductListFragment
                && (listOf(PRODUCTS).getAdapter() != null || shown(view(R.id.textview_noProducts))));
    }

    /** Opens product row i of Groceries / Rice and Grains and waits for its details. */
    private void openDetails(int i) {
        openProducts(0, 0);
        row(PRODUCTS, i).performClick();
        waitFor(() -> current() instanceof ProductDetailsFragment && text(R.id.textview_productName).length() > 0);
        layOut(current().getView());
    }

    /** Taps banner image i on home and waits for the offer's products. */
    private void openOffer(int i) {
        // Waiting for two image children makes sure the banner has loaded before image i is
        // tapped; i outside 0 or 1 has no child to click.
        ViewGroup images = (ViewGroup) ((ViewGroup) ((ViewGroup) view(R.id.banner)).getChildAt(0)).getChildAt(0);
        waitFor(() -> images.getChildCount() == 2);
        images.getChildAt(i).performClick();
        waitFor(() -> current() instanceof OfferProductListFragment && listOf(OFFERS).getAdapter() != null);
    }

    /**
     * Reads nameId from each row from 0 up to the adapter's count, so the names come back in the
     * order the list shows them; an empty adapter gives an empty list.
     */
    private List<String> names(int listId, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listOf(listId).getAdapter().getItemCount(); i++) {
            names.add(text(row(listId, i), nameId));
        }
        return names;
    }

    /**
     * Spinner items are UnitListDao objects, so each name is read with getUnitName; the
     * placeholder item is included as the first entry.
     */
    private static List<String> unitNames(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add(((UnitListDao) spinner.getAdapter().getItem(i)).getUnitName());
        }
        return names;
    }

    /**
     * Adds Basmati Rice (row 0) in 1 kg and Ponni Rice (row 1) in 5 kg, then taps "+" on the
     * Basmati row: its own line goes to 2, and the Ponni line stays at 1.
     */
    private void addTwoUnitsAndStepTheFirstRow(int listId) {
        View basmati = row(listId, 0);
        View ponni = row(listId, 1);
        choose(basmati.findViewById(R.id.spinner_qty_unit), 1);
        basmati.findViewById(R.id.textview_add).performClick();
        waitFor(() -> "Basmati Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        choose(ponni.findViewById(R.id.spinner_qty_unit), 2);
        ponni.findViewById(R.id.textview_add).performClick();
        waitFor(() -> "Ponni Rice added to your cart".equals(ShadowToast.getTextOfLatestToast()));

        // Basmati's stepper must change the 1 kg line it added, not the 5 kg unit chosen last on
        // the Ponni row.
        step(basmati.findViewById(R.id.number_button), true);
        waitFor(() -> !shown(view(R.id.progressLayout)));
        assertTrue(openMenu(R.id.menu_cart) instanceof CartFragment);
        waitFor(() -> listOf(R.id.recyclerview_cartList).getAdapter() != null);
        // The cart lists the lines in the order they were added, and the quantities show that the
        // step went only to Basmati's line.
        assertEquals(Arrays.asList("Basmati Rice  -  (1 kg)", "Ponni Rice  -  (5 kg)"),
                names(R.id.recyclerview_cartList, R.id.textview_productName));
        assertEquals("2", ((ElegantNumberButton) row(R.id.recyclerview_cartList, 0).findViewById(R.id.number_button)).getNumber());
        assertEquals("1", ((ElegantNumberButton) row(R.id.recyclerview_cartList, 1).findViewById(R.id.number_button)).getNumber());
    }

    /** Taps "+" or "-" on a stepper. */
    private static void step(ElegantNumberButton stepper, boolean up) {
        // The stepper's children are - at index 0 and + at index 2, with the count between them;
        // clicking a child goes through the stepper's own listener.
        stepper.getChildAt(up ? 2 : 0).performClick();
    }

    /** The count the cart badge on the toolbar shows. */
    private static String badge() throws Exception {
        // The toolbar's cart icon is a LayerDrawable whose count layer is a CountDrawable; its
        // mCount field is private, so it is read by reflection. HomePageActivity.menu is static,
        // so this reads the menu of the activity started last.
        LayerDrawable icon = (LayerDrawable) HomePageActivity.menu.findItem(R.id.ic_cart).getIcon();
        Field count = CountDrawable.class.getDeclaredField("mCount");
        count.setAccessible(true);
        return (String) count.get(icon.findDrawableByLayerId(R.id.ic_group_count));
    }

    private void assertStarted(Class<?> activity) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // asserted only once.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
    }

    /** Opens the cart screen, which asks the stand-in, and waits for its empty text. */
    private void assertCartEmpty() {
        // The empty text is the sign that the cart reply came back with no lines.
        assertTrue(openMenu(R.id.menu_cart) instanceof CartFragment);
        waitFor(() -> shown(view(R.id.textview_noProducts)));
    }

    /** Opens the cart screen, which asks the stand-in, and checks its only line. */
    private void assertCart(String name, String qty, String amount) {
        assertTrue(openMenu(R.id.menu_cart) instanceof CartFragment);
        waitFor(() -> listOf(R.id.recyclerview_cartList).getAdapter() != null);
        // Exactly one line is expected, so the name, quantity and amount checks below describe
        // that single line.
        assertEquals(1, listOf(R.id.recyclerview_cartList).getAdapter().getItemCount());
        View line = row(R.id.recyclerview_cartList, 0);
        assertEquals(name, text(line, R.id.textview_productName));
        assertEquals(qty, ((ElegantNumberButton) line.findViewById(R.id.number_button)).getNumber());
        assertEquals(amount, text(line, R.id.textview_productAmount));
    }
}
