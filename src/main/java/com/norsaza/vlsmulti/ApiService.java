/*
 * Declares the backend's HTTP endpoints for Retrofit, every one a GET whose arguments travel as
 * query parameters; ApiClient.getRetrofit supplies the base URL, converter and HTTP client that
 * turn this interface into requests. Each method returns a Call that sends nothing until execute
 * or enqueue runs it, and Gson parses the JSON body into the named response model. Relative paths
 * resolve under the native/ base path, dmr/ paths one level deeper, and one method uses an
 * absolute URL on another host.
 */
package com.norsaza.vlsmulti;

import com.norsaza.vlsmulti.model.AccountInfoResponse;
import com.norsaza.vlsmulti.model.AccountListResponse;
import com.norsaza.vlsmulti.model.AccountVerificationResponse;
import com.norsaza.vlsmulti.model.AddBeneficiaryResponse;
import com.norsaza.vlsmulti.model.AddUserResponse;
import com.norsaza.vlsmulti.model.BalanceRequestResponse;
import com.norsaza.vlsmulti.model.BankListResponse;
import com.norsaza.vlsmulti.model.BillDetailsResponse;
import com.norsaza.vlsmulti.model.CheckDmrUserResponse;
import com.norsaza.vlsmulti.model.CheckRechargeResponse;
import com.norsaza.vlsmulti.model.CreateSenderResponse;
import com.norsaza.vlsmulti.model.CustomerCareResponse;
import com.norsaza.vlsmulti.model.DebitListResponse;
import com.norsaza.vlsmulti.model.DmrReportResponse;
import com.norsaza.vlsmulti.model.DmrTransferResponse;
import com.norsaza.vlsmulti.model.FundTransferResponse;
import com.norsaza.vlsmulti.model.FundTransfersResponse;
import com.norsaza.vlsmulti.model.LastTenRechargeReport;
import com.norsaza.vlsmulti.model.LoginResponse;
import com.norsaza.vlsmulti.model.MarqueeResponse;
import com.norsaza.vlsmulti.model.OfferResponse;
import com.norsaza.vlsmulti.model.OperatorResponse;
import com.norsaza.vlsmulti.model.OtpResponse;
import com.norsaza.vlsmulti.model.PayEbResponse;
import com.norsaza.vlsmulti.model.RechargeHistoryReportResponse;
import com.norsaza.vlsmulti.model.RechargeHistoryResponse;
import com.norsaza.vlsmulti.model.RechargeResponse;
import com.norsaza.vlsmulti.model.UserDetailsResponse;
import com.norsaza.vlsmulti.model.UserListResponse;
import com.norsaza.vlsmulti.model.UserSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("login.php?")
    Call<LoginResponse> login(@Query("username") String username, @Query("password") String password);

    @GET("user_balance.php?")
    Call<AccountInfoResponse> getUserBalance(@Query("userid") String userid);

    @GET("last10RechargeHistory.php?")
    Call<RechargeHistoryResponse> getLastRechargeHistory(@Query("username") String username,
                                                         @Query("password") String password,
                                                         @Query("userid") String userId);

    /**
     * Filters the history by rcid and service between the from and to bounds; the dates are sent
     * exactly as the caller formats them, since nothing here converts them.
     */
    @GET("recharge_history.php?")
    Call<RechargeHistoryReportResponse> getRechargeHistory(@Query("userid") String userid,
                                                           @Query("rcid") String rcid,
                                                           @Query("service") String service,
                                                           @Query("from") String from,
                                                           @Query("to") String to);

    /**
     * Every argument is a String, so amounts go into the URL exactly as the caller formats them;
     * mode and from_id are passed through with no checking.
     */
    @GET("fund_transfer.php?")
    Call<FundTransferResponse> transferFunds(@Query("username") String username,
                                             @Query("password") String password,
                                             @Query("mode") String mode,
                                             @Query("amount") String amount,
                                             @Query("userid") String userid,
                                             @Query("from_id") String fromId);

    @GET("fund_transfers.php?")
    Call<FundTransfersResponse> getFundTransfers(@Query("userid") String userid,
                                                 @Query("reqid") String reqId,
                                                 @Query("from") String from,
                                                 @Query("to") String to);

    /**
     * The Java names differ from the wire names: amount is sent as value and operator as opr, so
     * renaming a Java parameter leaves the request unchanged, while editing an annotation changes
     * it.
     */
    @GET("do_recharge.php?")
    Call<RechargeResponse> doRecharge(@Query("username") String username,
                                      @Query("password") String password,
                                      @Query("mobile") String mobile,
                                      @Query("value") String amount,
                                      @Query("opr") String operator,
                                      @Query("userid") String userid,
                                      @Query("type") String type);

    /**
     * Sends the bank under the key bid together with the IFSC code; addBeneficiary below sends its
     * bank under the key bank instead.
     */
    @GET("dmr/transfer.php?")
    Call<DmrTransferResponse> transferDmr(@Query("user_id") String userId, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bid") String bankId, @Query("ifsc") String ifsc, @Query("amount") String amount);

    @GET("dmr/add_benificiary.php?")
    Call<AddBeneficiaryResponse> addBeneficiary(@Query("user_id") String userId, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bank") String bank, @Query("ifsc") String ifsc, @Query("name") String name, @Query("verify") String verify);

    /**
     * Shares the user_id, username and password prefix with the other dmr/ calls; mobile is its
     * only extra parameter.
     */
    @GET("dmr/get_benificiary.php?")
    Call<AccountListResponse> getBeneficiaries(@Query("user_id") String userId, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile);

    @GET("dmr/sender_otp.php?")
    Call<OtpResponse> verifySenderOtp(@Query("user_id") String userId, @Query("username") String username, @Query("password") String password, @Query("id") String id, @Query("otp") String otp);

    @GET("dmr/account_verification.php?")
    Call<AccountVerificationResponse> verifyAccount(@Query("user_id") String userId, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bid") String bankId, @Query("ifsc") String ifsc);

    /**
     * Takes no parameters, so the request is just the resolved path.
     */
    @GET("rolling_text.php?")
    Call<MarqueeResponse> getRollingText();

    @GET("view_user.php?")
    Call<UserSearchResponse> getViewUser(@Query("userid") String userid);

    @GET("balance_request.php?")
    Call<BalanceRequestResponse> requestBalance(@Query("userid") String userid,
                                                @Query("amount") String amount,
                                                @Query("mode") String mode,
                                                @Query("utrno") String utrno,
                                                @Query("date") String date,
                                                @Query("add") String add,
                                                @Query("bank") String bank);

    /**
     * Uses the same balance_request.php path as requestBalance but sends no query parameters,
     * whereas requestBalance sends all seven; both read the same response type.
     */
    @GET("balance_request.php?")
    Call<BalanceRequestResponse> fetchBalanceRequest();

    @GET("check_operator.php?")
    Call<OperatorResponse> checkOperator(@Query("mobile") String mobile);

    /**
     * An absolute URL replaces the base URL entirely, so this call goes to another host with the
     * double slash kept in its path; the ServerSetting interceptor still rewrites its scheme, host
     * and port when api.host is set.
     */
    @GET("https://dmt.example//Api/DMTService.asmx/GetBankList?")
    Call<BankListResponse> getBankList(@Query("ApiUserMobileNo") String ApiUserMobileNo, @Query("ApiUserPassword") String ApiUserPassword, @Query("OutletId") String OutletId);

    @GET("check_offer.php?")
    Call<OfferResponse> checkOffer(@Query("mobile") String mobile, @Query("operator") String operatorCode);

    @GET("dmr/check_user.php?")
    Call<CheckDmrUserResponse> checkDmrUser(@Query("user_id") String userId, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile);

    /**
     * fullName goes out as name and rollingAmt as percentage, so the server receives the amount
     * under a percentage key.
     */
    @GET("add_user.php?")
    Call<AddUserResponse> addUser(@Query("fromid") String fromid, @Query("username") String userName, @Query("name") String fullName, @Query("type") String type, @Query("percentage") String rollingAmt);

    /**
     * Returns LoginResponse rather than a model of its own, so its JSON is read with the login
     * response's fields.
     */
    @GET("dmr/disable_user.php?")
    Call<LoginResponse> disableUser(@Query("user_id") String userId, @Query("username") String username, @Query("password") String password, @Query("id") String id);

    /**
     * Sends eight parameters in declaration order, adding the PIN, address, area and proof for the
     * new sender.
     */
    @GET("dmr/create_sender.php?")
    Call<CreateSenderResponse> createSender(@Query("user_id") String userId, @Query("username") String username,
                                            @Query("password") String password, @Query("mobile") String mobile,
                                            @Query("pin") String pin, @Query("address") String address,
                                            @Query("area") String area, @Query("proof") String proof);

    @GET("pay_eb.php?")
    Call<PayEbResponse> payElectricityBill(@Query("username") String username, @Query("password") String password,
                                           @Query("refid") String refId, @Query("service") String service,
                                           @Query("name") String name, @Query("amount") String amount,
                                           @Query("mobile") String mobile, @Query("state") String state,
                                           @Query("userid") String userid);

    /**
     * Unlike most paths, this one has no .php suffix and no trailing question mark.
     */
    @GET("customer_care")
    Call<CustomerCareResponse> getCustomerCare();

    @GET("user_details.php?")
    Call<UserDetailsResponse> getUserDetails(@Query("userid") String userId);

    /**
     * referenceId is sent as rr and mobileNumber as mob.
     */
    @GET("check.php?")
    Call<CheckRechargeResponse> checkRecharge(@Query("rr") String referenceId, @Query("mob") String mobileNumber);

    /**
     * Sends the otp together with the username and a key value, all as plain query parameters.
     */
    @GET("otpvalidate_nhfkdfkdbvn56.php?")
    Call<OtpResponse> validateOtp(@Query("username") String username, @Query("otp") String otp, @Query("key") String key);

    @GET("tneb_check.php?")
    Call<BillDetailsResponse> checkTneb(@Query("service") String service, @Query("state") String state);

    /**
     * Narrows the report by mobile and account number within the from and to bounds.
     */
    @GET("dmr/view_report.php?")
    Call<DmrReportResponse> getDmrReport(@Query("userid") String userId,
                                          @Query("mobile") String mobile,
                                          @Query("accno") String accno,
                                          @Query("from") String from,
                                          @Query("to") String to);

    @GET("search_recharge.php?")
    Call<LastTenRechargeReport> searchRecharge(@Query("userid") String userid,
                                               @Query("number") String number);

    /**
     * Shares FundTransferResponse with transferFunds but sends only userid, from_id and amount,
     * with no credentials or mode.
     */
    @GET("dmr_fund_transfer.php?")
    Call<FundTransferResponse> transferDmrFunds(@Query("userid") String userid, @Query("from_id") String fromId, @Query("amount") String amount);

    /**
     * Lists debits for one account number between the from and to bounds.
     */
    @GET("debit_list.php?")
    Call<DebitListResponse> getDebitList(@Query("accno") String accno, @Query("from") String from, @Query("to") String to);

    /**
     * Uses the same unsuffixed path style as customer_care and sends userid along with the
     * credentials.
     */
    @GET("user_list?")
    Call<UserListResponse> getUserList(@Query("userid") String userid, @Query("username") String username, @Query("password") String password);
}
