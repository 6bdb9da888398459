/*
 * Lays out a bill as one block per order, each with a merchant header and a nested
 * BillProductSubItemView that lists that order's products. bindData prefers the bill's orders and
 * takes each order's merchant from its first product. When there are no orders, it groups the
 * bill's loose products by merchant and wraps each group in a new OrderSummary that carries the
 * bill key. addOrderView inflates and fills each block and passes the caller's click listener,
 * position and scroll flag down to the nested view.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.social.order.OrderGroup;
import com.talvirio.social.goods.Merchant;
import com.talvirio.social.goods.OrderSummary;
import com.talvirio.social.goods.ProductDetail;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.R;
import com.garsavo.histreet.utils.CollectionUtils;
import com.garsavo.histreet.utils.ImageLoadUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class BillProductItemView extends LinearLayout {

    /**
     * Position passed to the latest bindData call.
     */
    private int currentPosition;

    public BillProductItemView(Context context) {
        super(context);
        initView();
    }

    public BillProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BillProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * When isScroll is true, every icon and cover shows the default drawable instead of loading an
     * image. All children are removed first, so a null bill or two empty lists leave the view
     * empty.
     */
    public void bindData(OrderGroup buyCartDto, int position,View.OnClickListener onClickListener,boolean isScroll,boolean isBill){
        this.removeAllViews();
        currentPosition = position;
        if(buyCartDto!=null){
            List<OrderSummary> rows = buyCartDto.getOrders();
            List<ProductDetail> products = buyCartDto.getProducts();
            if(CollectionUtils.isNotEmpty(rows)){
                int size = rows.size();
                for(int i=0;i<size;i++){
                    OrderSummary orderListItemDto = rows.get(i);
                    Merchant merchantDto =null;
                    // An order with no products, or with a null first product, gets a null
                    // merchant, which addOrderView shows as an empty name with no icon.
                    if(CollectionUtils.isNotEmpty(orderListItemDto.getProducts())){
                        ProductDetail orderProductDto =  orderListItemDto.getProducts().get(0);
                        if(orderProductDto!=null){
                            merchantDto = orderProductDto.getMerchant();
                        }
                    }

                    addOrderView(orderListItemDto,position,onClickListener,merchantDto,isScroll);
                }
            }else if(CollectionUtils.isNotEmpty(products)){
                // no orders yet: group the products by merchant
                List<Merchant> merchantDtos = getDistinctMerchants(products);
                int productSize = merchantDtos.size();

                for(int i=0;i<productSize;i++){
                    Merchant productMerchantDto = merchantDtos.get(i);
                    // Each new order holds the bill key and only that merchant's products. Its
                    // order state name is never set here, so the header's state text gets no value
                    // from it.
                    OrderSummary orderListItemDto = new OrderSummary();
                    orderListItemDto.setBillKey(buyCartDto.getKey());
                    orderListItemDto.setProducts(getProductsOfMerchant(productMerchantDto.getKey(),products));
                    addOrderView(orderListItemDto,position,onClickListener,productMerchantDto,isScroll);
                }
            }
        }

    }


    /**
     * Returns merchants in first-seen order without repeats: merchantKey cheaply skips a run of
     * the same merchant, and merchantKeyList catches a merchant seen earlier. For keys A, A, B, A
     * the result is [A, B]. Products with no merchant are skipped, so they never appear in the
     * grouped path.
     */
    private List<Merchant> getDistinctMerchants(List<ProductDetail> products) {
        List<Merchant> productMerchantDtos = new ArrayList<Merchant>();
        String merchantKey = null;

        List<String> merchantKeyList = new ArrayList<String>();
        for (ProductDetail product : products) {
            Merchant merchantDto = product.getMerchant();
            if(merchantDto!=null&&!merchantDto.getKey().equals(merchantKey)){
                merchantKey = merchantDto.getKey();
                if(!merchantKeyList.contains(merchantKey)){
                    merchantKeyList.add(merchantKey);
                    productMerchantDtos.add(merchantDto);
                }
            }
        }

        CollectionUtils.recycleList(merchantKeyList);

        return productMerchantDtos;
    }

    /**
     * Matches by merchant key with equals, so every product of a merchant is gathered wherever it
     * sits in the list.
     */
    private List<ProductDetail> getProductsOfMerchant(String merchantKey,List<ProductDetail> products) {
        List<ProductDetail> orderProductDtos = new ArrayList<ProductDetail>();
        for (ProductDetail product : products) {
            Merchant merchantDto = product.getMerchant();
            if(merchantDto!=null&&merchantDto.getKey().equals(merchantKey)){
                orderProductDtos.add(product);
            }
        }

        return orderProductDtos;
    }

    /**
     * position is only passed to the nested view. merchantKey comes from the merchant's official
     * user, not from the merchant itself.
     */
    private void addOrderView(OrderSummary orderListItemDto,int position,OnClickListener childClickListener,Merchant merchantDto,boolean isScroll){

        View orderItemView = LayoutInflater.from(BillProductItemView.this.getContext().getApplicationContext()).inflate(R.layout.item_bill_product_layout,null,false);
        RoundImageView roundImageView = (RoundImageView)orderItemView.findViewById(R.id.img_buy_cart_merchant_icon);
        TextView merchantNameTv = (TextView)orderItemView.findViewById(R.id.tv_buy_cart_merchant_name);
        TextView productReceiverStateTitleTv = (TextView)orderItemView.findViewById(R.id.tv_right_title);
        BillProductSubItemView billProductSubItemView  = (BillProductSubItemView)orderItemView.findViewById(R.id.bill_sub_product_item_view);
        billProductSubItemView.bindData(orderListItemDto,position,childClickListener,isScroll);


        String merchantIcon = null;
        String merchantName = "";
        String merchantKey =null;

        if(merchantDto!=null){
            // The " > " suffix is added only when a merchant exists; otherwise the name stays
            // empty.
            merchantName = merchantDto.getName()+" > ";
            UserProfile userDto = merchantDto.getOfficalUser();
            if(userDto!=null){
                merchantIcon = userDto.getAvatar();
                merchantKey = userDto.getKey();
            }
        }



        productReceiverStateTitleTv.setVisibility(View.VISIBLE);
        productReceiverStateTitleTv.setText(ResourceUtils.getNotNullStr(orderListItemDto.getOrderStateName(),""));
        merchantNameTv.setText(merchantName);

        if(isScroll){
            roundImageView.setImageResource(R.drawable.img_default);
        }else{
            loadCoverImage(roundImageView,merchantIcon);
        }

        // The id-keyed tag holds the official user's key for the shared listener to read when the
        // icon is tapped; it is null when there is no merchant or no user.
        roundImageView.setTag(roundImageView.getId(),merchantKey);

        roundImageView.setOnClickListener(childClickListener);


        this.addView(orderItemView);
    }

    private void loadCoverImage(ImageView imageView,String imgUrl) {
        ImageLoadUtils.loadImage(imageView, imgUrl, imageView.getContext().getApplicationContext());
    }
}
