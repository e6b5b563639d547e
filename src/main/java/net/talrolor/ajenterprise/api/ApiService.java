/*
 * Declares the app's HTTP endpoints for Retrofit. Each method maps to a path resolved against the
 * Retrofit instance's base URL, and returns an rx Observable. In RxJava 1 a subscription sends its
 * own request, so calling the method alone sends nothing. Every method except getStateList is a
 * POST, with its DAO argument serialized as the request body. Many endpoints use the same DAO type
 * for the request and the response.
 */
package net.talrolor.ajenterprise.api;

import java.util.List;

import net.talrolor.ajenterprise.model.AgentBookingListDao;
import net.talrolor.ajenterprise.model.AgentBookingSummaryDao;
import net.talrolor.ajenterprise.model.ApplyPromoCodeDao;
import net.talrolor.ajenterprise.model.CartCountDao;
import net.talrolor.ajenterprise.model.CartIncDecDao;
import net.talrolor.ajenterprise.model.CartInfoDao;
import net.talrolor.ajenterprise.model.CartListDao;
import net.talrolor.ajenterprise.model.CategoriesDao;
import net.talrolor.ajenterprise.model.ChangePassDao;
import net.talrolor.ajenterprise.model.CheckQuantityDao;
import net.talrolor.ajenterprise.model.ClearCartDao;
import net.talrolor.ajenterprise.model.CompleteBookingDao;
import net.talrolor.ajenterprise.model.CountryStateDao;
import net.talrolor.ajenterprise.model.DeleteCartDao;
import net.talrolor.ajenterprise.model.DeliveryAddressDao;
import net.talrolor.ajenterprise.model.ForgotPassDao;
import net.talrolor.ajenterprise.model.LoginDao;
import net.talrolor.ajenterprise.model.MinimumAmountDao;
import net.talrolor.ajenterprise.model.OfferProductDao;
import net.talrolor.ajenterprise.model.OffersDao;
import net.talrolor.ajenterprise.model.OrderHistoryDao;
import net.talrolor.ajenterprise.model.OrderHistoryDetailsDao;
import net.talrolor.ajenterprise.model.PaymentStatusDao;
import net.talrolor.ajenterprise.model.ProductDetailsDao;
import net.talrolor.ajenterprise.model.ProductListDao;
import net.talrolor.ajenterprise.model.PromoCodeListDao;
import net.talrolor.ajenterprise.model.RazorPayDao;
import net.talrolor.ajenterprise.model.RegisterDao;
import net.talrolor.ajenterprise.model.SearhProductDao;
import net.talrolor.ajenterprise.model.SubCategoriesDao;
import net.talrolor.ajenterprise.model.UpdateCartDao;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Callers get an implementation from ApiUtils.getAPIService(), as SalesCustomerOrderActivity does,
 * and choose their own schedulers on each returned Observable.
 */
public interface ApiService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path and does not
     * replace it.
     */
    @POST("Login")
    Observable<LoginDao> checkLogin(@Body LoginDao loginDao);

    @POST("RegisterCustomerBySales")
    Observable<RegisterDao> postRegister(@Body RegisterDao postRegister);

    /**
     * The only GET. It takes no body or parameters, so every call makes the same request.
     */
    @GET("GetCountryStates")
    Observable<CountryStateDao> getStateList();

    @POST("Forgotpassword")
    Observable<ForgotPassDao> postForgotPasword(@Body ForgotPassDao forgotPassDao);

    @POST("Getcategory")
    Observable<CategoriesDao> getCategories(@Body CategoriesDao categoriesDao);

    @POST("GetSubCategoriesbyCategoryId")
    Observable<SubCategoriesDao> getSubCategories(@Body SubCategoriesDao subCategoriesDao);

    @POST("GetAJProductsBySubCategoryIdApp")
    Observable<ProductListDao> getProductsBySubCategoryIdApp(@Body ProductListDao productListDao);

    @POST("GetAJProductbyProductId")
    Observable<ProductDetailsDao> getProductDetails(@Body ProductDetailsDao productDetailsDao);

    @POST("GetCartCountbyAppId")
    Observable<CartCountDao> getCartCountbyAppId(@Body CartCountDao cartCountDao);

    @POST("UpdatetempcartbyUserId")
    Observable<UpdateCartDao> getUpdatetempcartbyAppId(@Body UpdateCartDao updateCartDao);

    @POST("GetCart")
    Observable<CartListDao> getCartList(@Body CartListDao cartListDao);

    @POST("DeleteCartProduct")
    Observable<DeleteCartDao> getDeleteCartProductbyAppId(@Body DeleteCartDao deleteCartDao);

    @POST("GetIncrementCart")
    Observable<CartIncDecDao> getIncrementCartByAppId(@Body CartIncDecDao cartIncDecDao);

    /**
     * Unlike most endpoints here, the response is parsed as a JSON array into a list of DAOs, not
     * a single wrapper object.
     */
    @POST("GetOfferProducts")
    Observable<List<OfferProductDao>> getOfferProducts(@Body OfferProductDao offerProductDao);

    /**
     * Also returns a list, like getOfferProducts.
     */
    @POST("GetOffers")
    Observable<List<OffersDao>> getOffers(@Body OffersDao offersDao);

    @POST("GetPromocode")
    Observable<PromoCodeListDao> getPromocode(@Body PromoCodeListDao promoCodeListDao);

    @POST("GetProviderMinbookingamount")
    Observable<MinimumAmountDao> getProviderMinbookingamount(@Body MinimumAmountDao minimumAmountDao);

    @POST("GetCartByPromo")
    Observable<ApplyPromoCodeDao> getCartByPromo(@Body ApplyPromoCodeDao applyPromoCodeDao);

    @POST("GetCustomerDetails")
    Observable<DeliveryAddressDao> getDeliveryAddressDetails(@Body DeliveryAddressDao deliveryAddressDao);

    @POST("GetCartByInfo")
    Observable<CartInfoDao> getCartByInfo(@Body CartInfoDao cartInfoDao);

    @POST("ChangePassword")
    Observable<ChangePassDao> postChangePassword(@Body ChangePassDao changePassDao);

    @POST("GetOrderId")
    Observable<RazorPayDao> getOrderId(@Body RazorPayDao razorPayDao);

    @POST("GetPaymentInfo")
    Observable<PaymentStatusDao> postPaymentStatus(@Body PaymentStatusDao paymentStatusDao);

    /**
     * The request DAO is serialized as the body; the response is parsed into a CompleteBookingDao.
     */
    @POST("CompleteBooking")
    Observable<CompleteBookingDao> placeOrderBooking(@Body CompleteBookingDao completeBookingDao);

    /**
     * Posts to GetBookingSummary, a different path from the sales listing endpoint further down.
     */
    @POST("GetBookingSummary")
    Observable<OrderHistoryDao> getOrderGistoryDetails(@Body OrderHistoryDao orderHistoryDao);
    @POST("GetBookingSummaryByBookingId")
    Observable<OrderHistoryDetailsDao> getBookingSummaryByBookingId(@Body OrderHistoryDetailsDao orderHistoryDetailsDao);
    @POST("ClearCart")
    Observable<ClearCartDao> clearCartCount(@Body ClearCartDao clearCartDao);
    @POST("GetAJSearchlistproducts")
    Observable<SearhProductDao> getSearchlistproducts(@Body SearhProductDao searhProductDao);
    @POST("CheckQuantity")
    Observable<CheckQuantityDao> checkQuantityStatus(@Body CheckQuantityDao checkQuantityDao);
    /**
     * SalesCustomerOrderActivity sends a DAO with only the user id and provider id set. It reads
     * the bookings from the response's getAgentBookingListDao(), which may be null or empty.
     */
    @POST("GetBookingSummarybysales")
    Observable<AgentBookingSummaryDao> getBookingSummarybysales(@Body AgentBookingSummaryDao agentBookingSummaryDao);
    /**
     * SalesCustomerOrderActivity sends the user id, provider id, booking id and new status in one
     * AgentBookingListDao. It ignores the response and restores the previous status only in
     * onError.
     */
    @POST("UpdateDeliveryStatus")
    Observable<AgentBookingListDao> updateDeliveyStatus(@Body AgentBookingListDao agentBookingListDao);

 }
