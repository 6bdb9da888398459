/*
 * Runs the shipping-address requests (list paging, add, update and delete) as asynchronous
 * Retrofit calls and reports each result to the RequestCallback under a tag naming the operation.
 * Each public method takes a generic argument and acts only when it has the expected type:
 * PageQuery for listing and deleting, AddressUpdateDto for adding and updating. Any other value,
 * including null, leads to no request and no callback. Add and update copy the DTO into a new
 * AddressForm for the request. Update and delete build the response through buildResponseDto
 * themselves, so they can copy the request's position onto the returned ActionResult before
 * handing it on.
 */
package com.garsavo.histreet.model;

import com.garsavo.histreet.R;
import com.garsavo.histreet.api.ApiService;
import com.garsavo.histreet.bo.ActionResult;
import com.garsavo.histreet.bo.AddressUpdateDto;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.HttpResponse;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter3.AddressContract;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.utils.ResourceUtils;
import com.talvirio.social.address.detail.AddressForm;
import com.talvirio.social.address.list.AddressPage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p/> 收货地址实体
 */

public class AddressModel extends BaseModel implements AddressContract {
    /**
     * The callback is held by the base class and receives every result and failure from this
     * model.
     */
    public AddressModel(RequestCallback requestCallback) {
        super(requestCallback);
    }

    /**
     * 获取收货地址列表|收货地址加载下一页
     */
    @Override
    public <T> void getAddressList(T requestData) {
        if (!isNetworkAvailable()) {
            // When offline, the failure is always tagged "initAddressListData", even if the caller
            // meant to load a following page.
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "initAddressListData");
        } else {
            // Any argument that is not a PageQuery falls through silently: no request is made and
            // the callback is never invoked.
            if (requestData != null && requestData instanceof PageQuery) {
                PageQuery pageQuery = (PageQuery) requestData;
                // The tag depends only on the page size. Example: a PageQuery with pageSize 1 is
                // reported as "initAddressListData", and one with pageSize 2 as
                // "loadNextAddressListData".
                final String httpTag = pageQuery.getPageSize() == 1 ? "initAddressListData" : "loadNextAddressListData";
                ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
                // Page size and page count are passed to buildPageParams in that order.
                Call<ApiResponse<AddressPage>> addressListResponse = apiService.getAddressList(buildPageParams(pageQuery.getPageSize(), pageQuery.getPageCount()));
                addressListResponse.enqueue(new Callback<ApiResponse<AddressPage>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AddressPage>> call, Response<ApiResponse<AddressPage>> response) {
                        handleResponse(response, httpTag);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AddressPage>> call, Throwable t) {
                        t.printStackTrace();
                        // The tag chosen above is captured, so a failure is reported under the
                        // same tag as a success would be.
                        handleFailure(t.getMessage(), httpTag);
                    }
                });
            }
        }
    }

    /**
     * 添加地址
     */
    @Override
    public <T> void addAddress(T requestData) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "addAddressListData");
        } else {
            if (requestData != null && requestData instanceof AddressUpdateDto) {
                final AddressUpdateDto addressUpdateDto = (AddressUpdateDto) requestData;
                // Copies address, key, person name, phone and default flag into the request form.
                // The DTO's position is not sent.
                AddressForm dto = new AddressForm();
                dto.setAddress(addressUpdateDto.getAddress());
                dto.setKey(addressUpdateDto.getKey());
                dto.setPersonName(addressUpdateDto.getPersonName());
                dto.setPhone(addressUpdateDto.getPhone());
                dto.setIsDefault(addressUpdateDto.getIsDefault());
                ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
                // Adding sends only the form, with the key inside it, and reports through the
                // shared handleResponse under "addAddressListData".
                Call<ApiResponse<ActionResult>> addAddressResponse = apiService.postAddAddress(dto);
                addAddressResponse.enqueue(new Callback<ApiResponse<ActionResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ActionResult>> call, Response<ApiResponse<ActionResult>> response) {
                        handleResponse(response, "addAddressListData");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ActionResult>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "addAddressListData");
                    }
                });
            }
        }
    }

    /**
     * 修改地址
     */
    @Override
    public <T> void updateAddress(T requestData) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "updateAddressListData");
        } else {
            if (requestData != null && requestData instanceof AddressUpdateDto) {
                final AddressUpdateDto addressUpdateDto = (AddressUpdateDto) requestData;
                AddressForm dto = new AddressForm();
                dto.setAddress(addressUpdateDto.getAddress());
                dto.setKey(addressUpdateDto.getKey());
                dto.setPersonName(addressUpdateDto.getPersonName());
                dto.setPhone(addressUpdateDto.getPhone());
                dto.setIsDefault(addressUpdateDto.getIsDefault());


                ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
                // Updating sends the key twice: as a separate argument and inside the form.
                Call<ApiResponse<ActionResult>> addAddressResponse = apiService.postUpdateAddress(addressUpdateDto.getKey(), dto);
                addAddressResponse.enqueue(new Callback<ApiResponse<ActionResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ActionResult>> call, Response<ApiResponse<ActionResult>> response) {
                        // buildResponseDto is used instead of handleResponse so the result can be
                        // adjusted before it reaches the callback.
                        HttpResponse httpResponseDto = buildResponseDto(response, "updateAddressListData");
                        if (httpResponseDto.isSuccess()) {
                            // A success whose data is not an ActionResult produces no callback at
                            // all.
                            if (httpResponseDto.getData() instanceof ActionResult) {
                                ActionResult addressResponseStateDto = (ActionResult) httpResponseDto.getData();
                                // The position from the request is copied onto the server's
                                // result, so the receiver gets it back with the outcome.
                                addressResponseStateDto.setPosition(addressUpdateDto.getPosition());
                                if (requestCallback != null) {
                                    requestCallback.onSuccess(addressResponseStateDto, "updateAddressListData");
                                }
                            }
                        } else {
                            if (requestCallback != null) {
                                // On failure, the data held by the HttpResponse is passed as the
                                // failure payload.
                                requestCallback.onFailed(httpResponseDto.getData(), "updateAddressListData");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ActionResult>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "updateAddressListData");
                    }
                });
            }
        }
    }

    @Override
    public <T> void delAddress(T requestData) {
        if (!isNetworkAvailable()) {
            handleFailure(ResourceUtils.getString(R.string.tip_not_network_error), "delAddressListData");
        } else {
            if (requestData != null && requestData instanceof PageQuery) {
                final PageQuery pageQuery = (PageQuery) requestData;
                ApiService apiService = retrofitManager.getRequestResult(ApiService.class);
                Call<ApiResponse<ActionResult>> addAddressResponse = apiService.postDelAddress(pageQuery.getKey());
                addAddressResponse.enqueue(new Callback<ApiResponse<ActionResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ActionResult>> call, Response<ApiResponse<ActionResult>> response) {
                        HttpResponse httpResponseDto = buildResponseDto(response, "delAddressListData");
                        if (httpResponseDto.isSuccess()) {
                            if (httpResponseDto.getData() instanceof ActionResult) {
                                ActionResult addressResponseStateDto = (ActionResult) httpResponseDto.getData();
                                // As in update, the caller's position is attached to the result
                                // before success is reported under "delAddressListData".
                                addressResponseStateDto.setPosition(pageQuery.getPosition());
                                if (requestCallback != null) {
                                    requestCallback.onSuccess(addressResponseStateDto, "delAddressListData");
                                }
                            }
                        } else {
                            if (requestCallback != null) {
                                requestCallback.onFailed(httpResponseDto.getData(), "delAddressListData");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ActionResult>> call, Throwable t) {
                        t.printStackTrace();
                        handleFailure(t.getMessage(), "delAddressListData");
                    }
                });
            }
        }
    }

}
