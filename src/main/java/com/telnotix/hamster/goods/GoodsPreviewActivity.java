/*
 * Displays a single goods record and routes each edit either to another screen or to a server
 * request. Intent extras supply the id, an optional goods object and a type that decides whether
 * the top bar offers publishing; onCreate then asks GoodsController for the detail. Server replies
 * arrive in onPromotionResult, keyed by request path. A detail reply stores goods, redraws the
 * screen in refreshGoodsView and then fetches the description, while toggle, sale, trash and
 * restore replies update flags, show a toast, reload or finish. Edit screens are started for a
 * result with requestEdit or requestDesc, and a RESULT_OK return reloads the detail or only the
 * description.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.GoodsController;
import app.presenter.GoodsToggleSaleRequest;
import app.presenter.GoodsTrashController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.AlbumQuietActivity;
import com.telnotix.hamster.activity.AppConfig;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.activity.FullScreenViewPagerActivity;
import com.telnotix.hamster.adapter.AlbumAdapter3;
import com.telnotix.hamster.goods.dialog.GoodsActionDialog;
import com.telnotix.hamster.goods.dialog.GoodsActionListener;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.PICTURE;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.DateUtil;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

/**
 * GoodsActionListener callbacks open edit screens or ask for confirmation before sending a
 * request, and PromotionListener delivers the replies to those requests through onPromotionResult.
 */
public class GoodsPreviewActivity extends BaseActivity implements GoodsActionListener, PromotionListener {
    @BindView(R.id.goodsdetail_topview)
    TelnoTixTopView goodsdetailTopview;
    @BindView(R.id.tv_goods_preview_name)
    TextView tvGoodsPreviewName;
    @BindView(R.id.tv_goods_preview_published)
    TextView tvGoodsPreviewPublished;
    @BindView(R.id.iv_goods_preview_main)
    ImageView ivGoodsPreviewMain;
    @BindView(R.id.iv_goods_preview_promotion)
    ImageView ivGoodsPreviewPromotion;
    @BindView(R.id.tv_goods_preview_price)
    TextView tvGoodsPreviewPrice;
    @BindView(R.id.tv_goods_preview_promotin_start_time)
    TextView tvGoodsPreviewPromotinStartTime;
    @BindView(R.id.tv_goods_preview_promotin_end_time)
    TextView tvGoodsPreviewPromotinEndTime;
    @BindView(R.id.tv_goods_preview_promotion_status)
    TextView tvGoodsPreviewPromotionStatus;
    @BindView(R.id.ll_goods_preview_promotion_bottom)
    LinearLayout llGoodsPreviewPromotionBottom;
    @BindView(R.id.tv_goods_preview_shop_price)
    TextView tvGoodsPreviewShopPrice;
    @BindView(R.id.tv_goods_preview_stock)
    TextView tvGoodsPreviewStock;
    @BindView(R.id.tv_goods_preview_category)
    TextView tvGoodsPreviewCategory;
    @BindView(R.id.tv_goods_preview_shop_category)
    TextView tvGoodsPreviewShopCategory;
    @BindView(R.id.cb_goods_preview_normal)
    CheckBox cbGoodsPreviewNormal;
    @BindView(R.id.cb_goods_preview_free_post)
    CheckBox cbGoodsPreviewFreePost;
    @BindView(R.id.rlv_goods_preview_album)
    ImageView rlv_goods_preview_album;
    @BindView(R.id.rlv_goods_preview_photo)
    RecyclerView rlvGoodsPreviewPhoto;
    @BindView(R.id.rlv_goods_preview_Txt)
    TextView rlv_goods_preview_Txt;
    @BindView(R.id.tv_goods_preview_desc)
    TextView tvGoodsPreviewDesc;
    @BindView(R.id.iv_goods_preview_hot)
    ImageView ivGoodsPreviewHot;
    @BindView(R.id.tv_goods_preview_hot)
    TextView tvGoodsPreviewHot;
    @BindView(R.id.iv_goods_preview_new)
    ImageView ivGoodsPreviewNew;
    @BindView(R.id.tv_goods_preview_new)
    TextView tvGoodsPreviewNew;
    @BindView(R.id.iv_goods_preview_best)
    ImageView ivGoodsPreviewBest;
    @BindView(R.id.tv_goods_preview_best)
    TextView tvGoodsPreviewBest;
    @BindView(R.id.ll_goods_preview_shop_category_part)
    LinearLayout llGoodsPreviewShopCategoryPart;
    @BindView(R.id.ll_goods_preview_specifications)
    LinearLayout ll_goods_preview_specifications;
    @BindView(R.id.ll_goods_preview_freight)
    LinearLayout ll_goods_preview_freight;
    @BindView(R.id.tv_goods_preview_freight)
    TextView tv_goods_preview_freight;
    /**
     * Identifies the goods in every request. It comes from the intent, or from goods when the
     * intent has no id, and it is overwritten from goods on each redraw.
     */
    private String goodsId;


    /**
     * Request codes for startActivityForResult. requestEdit covers every screen whose changes need
     * a full detail reload; requestDesc is used only for the description editor, whose return
     * reloads just the description.
     */
    private int requestEdit = 1;
    private int requestDesc = 2;

    /**
     * Refilled from goods on every redraw. It is passed to the album screen as an extra and backs
     * the thumbnail adapter.
     */
    private ArrayList<PICTURE> pictures = new ArrayList<>();
    /**
     * URLs in the same order as pictures, rebuilt in the same refresh, for the full-screen viewer.
     */
    private ArrayList<String> pictureUrls = new ArrayList<>();
    private GOODSDETAIL goods;

    /**
     * Suggestion flags where 1 means on and any other value means off. They are set from the
     * detail and otherwise change only on a successful toggle reply.
     */
    private int hotFlag;
    private int newFlag;
    private int bestFlag;

    /**
     * Last description text from the server, handed to the editor screen; it stays empty until the
     * first description reply.
     */
    private String descContent = "";
    /**
     * Taken from the GOODS_TYPE extra, default 0. Values 0 and 2 get the publish button and the
     * "online" action; 1 gets "offline". It becomes 1 after a successful publish.
     */
    private int goodsType;
    GoodsController detailPresenter;


    private ConfirmDialog confirmDialog;
    GoodsToggleSaleRequest salePresenter;
    GoodsTrashController trashPresenter;


    /**
     * Freight label returned in the setupType extra by a requestEdit screen.
     */
    private String setupType;


    /**
     * Recolours the three suggestion toggles from the flags; it must run after any flag change,
     * because nothing else redraws them. For example, hotFlag 1 gives the selected hot icon in the
     * theme colour, and 0 gives the plain icon in the login text colour.
     */
    private void refreshSuggestViews() {
        if (hotFlag == 1) {
            ivGoodsPreviewHot.setImageResource(R.drawable.sk_icon_goodspreview_hot_selected);
            tvGoodsPreviewHot.setTextColor(AppResources.getColor(R.color.bg_theme_color));
        } else {
            ivGoodsPreviewHot.setImageResource(R.drawable.sk_icon_goodspreview_hot);
            tvGoodsPreviewHot.setTextColor(AppResources.getColor(R.color.text_login_color));
        }
        if (newFlag == 1) {
            ivGoodsPreviewNew.setImageResource(R.drawable.sk_icon_goodspreview_new_selected);
            tvGoodsPreviewNew.setTextColor(AppResources.getColor(R.color.bg_theme_color));
        } else {
            ivGoodsPreviewNew.setImageResource(R.drawable.sk_icon_goodspreview_new);
            tvGoodsPreviewNew.setTextColor(AppResources.getColor(R.color.text_login_color));
        }
        if (bestFlag == 1) {
            ivGoodsPreviewBest.setImageResource(R.drawable.sk_icon_goodspreview_best_selected);
            tvGoodsPreviewBest.setTextColor(AppResources.getColor(R.color.bg_theme_color));
        } else {
            ivGoodsPreviewBest.setImageResource(R.drawable.sk_icon_goodspreview_best);
            tvGoodsPreviewBest.setTextColor(AppResources.getColor(R.color.text_login_color));
        }
    }

    /**
     * Asks for confirmation first; only the OK button sends the trash request, and its reply
     * arrives under admin/goods/trash. Each call replaces confirmDialog, so the button listeners
     * always act on the newest dialog.
     */
    @Override
    public void onDelete(GOODSDETAIL result) {
        String title = AppResources.getString(R.string.tip);
        String content = AppResources.getString(R.string.tips_content_del);
        confirmDialog = new ConfirmDialog(GoodsPreviewActivity.this, title, content);
        confirmDialog.showDialog();

        confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismissDialog();
            }
        });

        confirmDialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trashPresenter.trashGoods(session, goodsId, token);

                confirmDialog.dismissDialog();
            }
        });
    }



    /**
     * Both checks can match on one return: a requestEdit with RESULT_OK reloads the detail and, if
     * data is present, also shows its setupType as the freight text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestEdit && resultCode == RESULT_OK) {
            // The argument is ignored, because onGoodsDetail reloads by goodsId.
            onGoodsDetail(goods);
        }
        if (requestCode == requestDesc && resultCode == RESULT_OK) {
            // Only the description is fetched again; the rest of the screen keeps its current
            // values.
            detailPresenter.requestAdminGoodsDesc(goodsId);
        }

        // -1 is Activity.RESULT_OK, so this matches the same returns as the first check when the
        // intent is non-null. The text set here is replaced again if the detail reload redraws the
        // freight row.
        if (requestCode == requestEdit && resultCode == -1 && data != null) {
            setupType = data.getStringExtra("setupType");
            LogUtils.d("===setupType==" + setupType);
            tv_goods_preview_freight.setText(setupType);

        }
    }

    /**
     * A single handler serves all eleven ids that the view binder routes here. Each branch either
     * opens a screen or sends a request, and no branch changes the flags locally.
     */
    @OnClick({R.id.rlv_goods_preview_album, R.id.ll_goods_preview_category, R.id.ll_goods_preview_specifications, R.id.iv_goods_preview_main, R.id.rl_goods_preview_hot, R.id.rl_goods_preview_new, R.id.rl_goods_preview_best, R.id.ll_goods_preview_desc, R.id.ll_goods_preview_shop_category, R.id.ll_goods_preview_freight, R.id.rl_goods_preview_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_goods_preview_more:
                showMoreDialog();
                break;
            // Like onPhoto, this sends the current pictures and uses requestEdit, so an OK return
            // reloads the detail and with it the photo list.
            case R.id.rlv_goods_preview_album:
                Intent intent = new Intent(GoodsPreviewActivity.this, AlbumQuietActivity.class);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("albumArr", pictures);
                startActivityForResult(intent, requestEdit);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.ll_goods_preview_specifications:
                Intent intent1 = new Intent(this, GoodsSpecificationsActivity.class);
                intent1.putExtra("goods_id", goodsId);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.iv_goods_preview_main:
                Intent intent2 = new Intent(GoodsPreviewActivity.this, GoodsBasicInfoActivity.class);
                intent2.putExtra("goods", goods);
                startActivityForResult(intent2, requestEdit);
                break;
            case R.id.ll_goods_preview_category:
                Intent intent3 = new Intent(GoodsPreviewActivity.this, GoodsCategoryActivity.class);
                intent3.putExtra("goods", goods);
                startActivityForResult(intent3, requestEdit);
                break;
            case R.id.ll_goods_preview_shop_category:
                Intent intent4 = new Intent(GoodsPreviewActivity.this, GoodsMerchantCategoryActivity.class);
                intent4.putExtra("goods", goods);
                startActivityForResult(intent4, requestEdit);
                break;
            // Uses requestDesc, so the return refreshes only the description; descContent comes
            // from the last description reply.
            case R.id.ll_goods_preview_desc:
                Intent intent5 = new Intent(GoodsPreviewActivity.this, GoodsEditorActivity.class);
                intent5.putExtra("CONTENT_PARAM", descContent);
                intent5.putExtra("goods_id", goodsId);
                startActivityForResult(intent5, requestDesc);

                break;
            case R.id.rl_goods_preview_hot:
                // Sends the opposite state: 0 becomes 1 and any other value becomes 0, so hotFlag
                // 1 sends 0. hotFlag itself changes only when the reply succeeds.
                int setHotFlag = hotFlag == 0 ? 1 : 0;
                detailPresenter.toggleSuggest(goodsId, "hot", setHotFlag);
                break;
            case R.id.rl_goods_preview_new:
                int setNewFlag = newFlag == 0 ? 1 : 0;
                detailPresenter.toggleSuggest(goodsId, "new", setNewFlag);
                break;
            case R.id.rl_goods_preview_best:
                int setBestFlag = bestFlag == 0 ? 1 : 0;
                detailPresenter.toggleSuggest(goodsId, "best", setBestFlag);
                break;
            case R.id.ll_goods_preview_freight:
                Intent intent8 = new Intent(this, GoodsFreightActivity.class);
                intent8.putExtra("goods_id", goodsId);
                // Reads goods directly, so the detail must already have loaded.
                intent8.putExtra("ru_id", goods.getRu_id());
                intent8.putExtra("goods_shipping_fee", goods.getGoods_shipping_fee());
                startActivityForResult(intent8, requestEdit);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;

        }
    }

    /**
     * Binding happens right after setContentView and before initTopView, which uses the bound top
     * view. Each of the three controllers is given this activity as its response listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goodsdetail_preview);
        ButterKnife.bind(this);
        initTopView();
        detailPresenter = new GoodsController(this);
        detailPresenter.addResponseListener(this);

        salePresenter = new GoodsToggleSaleRequest(this);
        salePresenter.addResponseListener(this);

        trashPresenter = new GoodsTrashController(this);
        trashPresenter.addResponseListener(this);

        // Both branches load the detail by goodsId. When the intent carried a goods object but no
        // id, the id is first taken from that object.
        if (goods != null) {
            if (goodsId == null) {
                goodsId = goods.getGoods_id();
            }
            detailPresenter.loadGoodsDetail(goodsId);
        } else {
            detailPresenter.loadGoodsDetail(goodsId);
        }

    }

    /**
     * The server action comes from goodsType, not a fixed "online": with goodsType 1 this sends
     * "offline".
     */
    @Override
    public void onOnSale(GOODSDETAIL result) {
        String title = AppResources.getString(R.string.tip);
        String content = AppResources.getString(R.string.tips_content_on_sale);
        confirmDialog = new ConfirmDialog(GoodsPreviewActivity.this, title, content);
        confirmDialog.showDialog();
        confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismissDialog();
            }
        });

        confirmDialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salePresenter.toggleSale(session, goodsId, getSaleAction(goodsType), token);
                confirmDialog.dismissDialog();
            }
        });

    }

    /**
     * Maps goodsType to the sale action: 0 or 2 give "online", 1 gives "offline", and any other
     * value gives an empty string.
     */
    private String getSaleAction(int action) {
        String opAction = "";
        switch (action) {
            case 0:
            case 2:
                opAction = "online";
                break;
            case 1:
                opAction = "offline";
                break;
            default:
                break;
        }

        return opAction;
    }


    /**
     * Same album launch as the album click in onClick.
     */
    @Override
    public void onPhoto(GOODSDETAIL result) {
        Intent intent = new Intent(GoodsPreviewActivity.this, AlbumQuietActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("albumArr", pictures);
        startActivityForResult(intent, requestEdit);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Reads the three extras this screen uses; goods may be null, and GOODS_TYPE defaults to 0.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goods_id");
        goods = (GOODSDETAIL) intent.getSerializableExtra("goods");
        goodsType = intent.getIntExtra("GOODS_TYPE", 0);
    }

    /**
     * Runs from onCreate and again on every redraw, so the right-hand action follows goodsType
     * after a publish. The back arrow finishes without setting a result.
     */
    @Override
    public void initTopView() {
        goodsdetailTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsPreviewActivity.this.finish();

            }
        });

        goodsdetailTopview.setTitleText(R.string.sk_goodsdetail_preview);

        // Only types 0 and 2 get the publish text, which runs the same confirm flow as onOnSale.
        if (goodsType == 2 || goodsType == 0) {
            goodsdetailTopview.setRightType(11);

            goodsdetailTopview.setRightText(R.string.sk_goodsdetail_preview_publish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOnSale(goods);
                }
            });
        } else {
            goodsdetailTopview.setRightType(13);
        }
    }

    /**
     * Rebuilds the whole screen from goods, so goods must be non-null; it runs after each
     * successful detail reply. It also resets the flags and the checkboxes, discarding any local
     * state.
     */
    public void refreshGoodsView() {
        initTopView();
        goodsId = goods.getGoods_id();
        pictures.clear();
        pictures.addAll(goods.getPictures());
        // Photo hint: five or more pictures hide it, and fewer show how many can still be added.
        // For example, 3 pictures replace the first %s with 2, and 1 picture replaces it with 4.
        // With no pictures the hint is shown with whatever text it already holds.
        if (pictures.size() >= 5) {
            rlv_goods_preview_album.setVisibility(View.VISIBLE);
            rlv_goods_preview_Txt.setVisibility(View.GONE);
        } else {
            rlv_goods_preview_album.setVisibility(View.VISIBLE);
            if (pictures.size() > 1) {
                rlv_goods_preview_Txt.setVisibility(View.VISIBLE);
                String s = AppResources.getString(R.string.can_add_some_pic);
                s = s.replaceFirst("%s", (5 - pictures.size()) + "");
                rlv_goods_preview_Txt.setText(s);
            } else {
                rlv_goods_preview_Txt.setVisibility(View.VISIBLE);
                if (pictures.size() == 1) {
                    String s = AppResources.getString(R.string.can_add_some_pic);
                    s = s.replaceFirst("%s", 4 + "");
                    rlv_goods_preview_Txt.setText(s);
                }

            }
        }
        //根据逻辑,show图片
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Thumbnails scroll sideways in one row.
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rlvGoodsPreviewPhoto.setLayoutManager(mLayoutManager);
        AlbumAdapter3 adapter3 = new AlbumAdapter3(GoodsPreviewActivity.this, pictures);
        rlvGoodsPreviewPhoto.setAdapter(adapter3);

        // Rebuilt in the same pass as the adapter, so the viewer gets the URLs in the same order
        // as the thumbnails.
        pictureUrls.clear();
        for (int i = 0; i < pictures.size(); i++) {
            pictureUrls.add(pictures.get(i).getUrl());
        }

        // Passes the tapped index and the full URL list to the full-screen viewer.
        adapter3.setItemClickListener(new AlbumAdapter3.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                Intent intent = new Intent(GoodsPreviewActivity.this, FullScreenViewPagerActivity.class);
                intent.putExtra("position", postion);
                intent.putExtra("size", pictures.size());
                intent.putExtra("pictures", pictureUrls);
                GoodsPreviewActivity.this.startActivity(intent);
                GoodsPreviewActivity.this.overridePendingTransition(R.anim.my_scale_action, R.anim.nothing_action);
            }
        });


        //加载图片
        ImageLoaderHelper.getInstance().displayImage(ivGoodsPreviewMain, goods.getImg().getThumb());
        // When is_on_sale is 1, the published label is shown and the name is prefixed with eleven
        // spaces; otherwise the label is hidden and the name is shown unchanged.
        if (goods.getIs_on_sale() == 1) {
            tvGoodsPreviewPublished.setVisibility(View.VISIBLE);
            String name = "           " + goods.getName();
            tvGoodsPreviewName.setText(name);
        } else {
            tvGoodsPreviewPublished.setVisibility(View.GONE);
            tvGoodsPreviewName.setText(goods.getName());
        }


        // A promotion is shown only when both dates are non-empty. In that case the promote price
        // is the main price and the shop price is the secondary line; otherwise the shop price is
        // the main price and the market price is the secondary line.
        if (!TextUtils.isEmpty(goods.getPromote_start_date()) && !TextUtils.isEmpty(goods.getPromote_end_date())) {
            tvGoodsPreviewPromotinStartTime.setVisibility(View.VISIBLE);
            tvGoodsPreviewPromotinEndTime.setVisibility(View.VISIBLE);
            llGoodsPreviewPromotionBottom.setVisibility(View.VISIBLE);
            tvGoodsPreviewPromotionStatus.setVisibility(View.VISIBLE);
            String promotinStartTime = AppResources.getString(R.string.sk_goodsdetail_preview_promotin_start_time_with_colon) + goods.getPromote_start_date();
            String promotinEndTime = AppResources.getString(R.string.sk_goodsdetail_preview_promotin_end_time_with_colon) + goods.getPromote_end_date();
            tvGoodsPreviewPromotinStartTime.setText(promotinStartTime);
            tvGoodsPreviewPromotinEndTime.setText(promotinEndTime);

            // 1: not started, 2: running, 3: ended
            int status = DateUtil.getPromoteStatus(goods.getPromote_start_date(), goods.getPromote_end_date());
            // Any status other than 1, 2 or 3 hides the status label.
            switch (status) {
                case 1:
                    tvGoodsPreviewPromotionStatus.setText(R.string.sk_goodsdetail_preview_promotin_not_start);
                    break;
                case 2:
                    tvGoodsPreviewPromotionStatus.setText(R.string.sk_goodsdetail_preview_promotin_ing);
                    break;
                case 3:
                    tvGoodsPreviewPromotionStatus.setText(R.string.sk_goodsdetail_preview_promotin_end);
                    break;
                default:
                    tvGoodsPreviewPromotionStatus.setVisibility(View.GONE);
                    break;
            }


            String shopPrice = AppResources.getString(R.string.sk_goodsdetail_preview_shop_price_with_colon) + goods.getShop_price();

            tvGoodsPreviewPrice.setText(goods.getPromote_price());
            tvGoodsPreviewShopPrice.setText(shopPrice);
            ivGoodsPreviewPromotion.setVisibility(View.VISIBLE);
        } else {
            tvGoodsPreviewPromotinStartTime.setVisibility(View.GONE);
            tvGoodsPreviewPromotinEndTime.setVisibility(View.GONE);
            llGoodsPreviewPromotionBottom.setVisibility(View.GONE);
            tvGoodsPreviewPromotionStatus.setVisibility(View.GONE);
            String shopPrice = AppResources.getString(R.string.sk_goodsdetail_preview_market_price_with_colon) + goods.getMarket_price();
            tvGoodsPreviewPrice.setText(goods.getShop_price());
            tvGoodsPreviewShopPrice.setText(shopPrice);
            ivGoodsPreviewPromotion.setVisibility(View.GONE);
        }
        String s1 = AppResources.getString(R.string.sk_goodsdetail_preview_stock_with_colon) + goods.getStock();
        tvGoodsPreviewStock.setText(s1);
        StringBuilder s2 = new StringBuilder();
        // Joins the category names with ">", so names A, B, C give "A>B>C"; an empty list gives
        // empty text.
        for (int i = 0; i < goods.getCategory().size(); i++) {
            s2.append(goods.getCategory().get(i).getCat_name());
            if (i != goods.getCategory().size() - 1) {
                s2.append(">");
            }
        }

        tvGoodsPreviewCategory.setText(s2.toString());

        // The shop category row appears only when its list is non-empty and AppConfig.merchantMode
        // is 1.
        if ((goods.getMerchant_category() != null && goods.getMerchant_category().size() > 0) && AppConfig.merchantMode == 1) {
            llGoodsPreviewShopCategoryPart.setVisibility(View.VISIBLE);
            StringBuilder s3 = new StringBuilder();
            for (int i = 0; i < goods.getMerchant_category().size(); i++) {
                s3.append(goods.getMerchant_category().get(i).getCat_name());
                if (i != goods.getMerchant_category().size() - 1) {
                    s3.append(">");
                }
            }
            tvGoodsPreviewShopCategory.setText(s3);
        } else {
            llGoodsPreviewShopCategoryPart.setVisibility(View.GONE);
        }


        // The listeners are detached before setChecked and reattached afterwards, so setting the
        // boxes from server data does not send toggle requests back.
        cbGoodsPreviewNormal.setOnCheckedChangeListener(null);
        cbGoodsPreviewFreePost.setOnCheckedChangeListener(null);
        if (goods.getIs_alone_sale() == 1) {
            cbGoodsPreviewNormal.setChecked(true);
        } else {
            cbGoodsPreviewNormal.setChecked(false);
        }
        //是否包邮
        if (goods.getIs_shipping() == 1) {
            cbGoodsPreviewFreePost.setChecked(true);
        } else {
            cbGoodsPreviewFreePost.setChecked(false);
        }


        // From here on, user changes go straight to the server; a failed reply reloads the detail,
        // which resets the box.
        cbGoodsPreviewNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                detailPresenter.toggleGift(goodsId, isChecked);
            }
        });

        cbGoodsPreviewFreePost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                detailPresenter.toggleFreeShipping(goodsId, isChecked);
            }
        });

        // Initial description label from the detail; the description reply requested next replaces
        // it and also sets its colour.
        if (TextUtils.isEmpty(goods.getGoods_desc())) {
            tvGoodsPreviewDesc.setText(AppResources.getString(R.string.sk_goodsdetail_preview_desc_not_add));
        } else {
            tvGoodsPreviewDesc.setText(AppResources.getString(R.string.sk_goodsdetail_preview_desc_added));
        }

        // Only "fixed", "customize" and "unsetting" change the freight text; any other value
        // leaves the previous text.
        if (goods.getGoods_shipping_type().equals("fixed")) {
            tv_goods_preview_freight.setText(R.string.sk_modular_fixed);
        } else if (goods.getGoods_shipping_type().equals("customize")) {
            tv_goods_preview_freight.setText(goods.getTemplate_name());
        } else if (goods.getGoods_shipping_type().equals("unsetting")) {
            tv_goods_preview_freight.setText(R.string.permission_to_set);
        }

        // Flags are copied from the detail before the recolour, so the toggles match the server
        // after every reload.
        newFlag = goods.getIs_new();
        hotFlag = goods.getIs_hot();
        bestFlag = goods.getIs_best();
        refreshSuggestViews();
    }

    /**
     * The dialog is given this activity, the current goods and goodsType.
     */
    private void showMoreDialog() {
        GoodsActionDialog dialog = new GoodsActionDialog(this, goods, goodsType);
        dialog.show();
    }


    /**
     * Dispatches on the reply's request path; paths not listed here are ignored.
     */
    @Override
    public void onPromotionResult(String urlStr, String jsonStr, ApiResult result) {
        switch (urlStr) {
            case "admin/goods/toggle/suggest":
                if (result.getSucceed() == 1) {
                    // Default message, used when suggestType matches none of the three cases; in
                    // that case no flag changes, but the toast and the recolour still run.
                    int resId = R.string.sk_goodsdetail_preview_toggle_on_hot_success;
                    switch (detailPresenter.suggestType) {
                        case "hot":
                            // The controller's isSuggest becomes the new value of the flag named
                            // by suggestType.
                            hotFlag = detailPresenter.isSuggest;
                            if (hotFlag == 1) {
                                resId = R.string.sk_goodsdetail_preview_toggle_on_hot_success;
                            } else {
                                resId = R.string.sk_goodsdetail_preview_toggle_off_hot_success;
                            }
                            break;
                        case "new":
                            newFlag = detailPresenter.isSuggest;
                            if (newFlag == 1) {
                                resId = R.string.sk_goodsdetail_preview_toggle_on_new_success;
                            } else {
                                resId = R.string.sk_goodsdetail_preview_toggle_off_new_success;
                            }
                            break;
                        case "best":
                            bestFlag = detailPresenter.isSuggest;
                            if (bestFlag == 1) {
                                resId = R.string.sk_goodsdetail_preview_toggle_on_best_success;
                            } else {
                                resId = R.string.sk_goodsdetail_preview_toggle_off_best_success;
                            }
                            break;
                    }
                    new CustomToast(this, resId).showToast();
                    refreshSuggestViews();
                } else {
                    new CustomToast(this, result.getErrorDesc()).showToast();
                }
                break;

            case "admin/goods/toggle/sale":
                if (result.getSucceed() == 1) {
                    String onSaleSuccessStr = AppResources.getString(R.string.to_on_sale_success);
                    String offSaleSuccessStr = AppResources.getString(R.string.off_sale_success);
                    // After a publish (type 0 or 2) the screen stays open, switches goodsType to 1
                    // and reloads, so initTopView drops the publish action. After an off-sale
                    // (type 1) it finishes with RESULT_OK. Any other type shows nothing.
                    switch (goodsType) {
                        case 0://编辑上架,上架后请详情页面请求
                        case 2:
                            goodsType = 1;
                            new CustomToast(this, onSaleSuccessStr).showToast();
                            detailPresenter.loadGoodsDetail(goodsId);
                            break;
                        case 1:
                            new CustomToast(this, offSaleSuccessStr).showToast();
                            setResult(RESULT_OK);
                            this.finish();
                            break;
                    }
                } else {
                    new CustomToast(this, result.getErrorDesc()).showToast();
                }

                break;
            case "admin/goods/detail":
                if (result.getSucceed() == 1) {
                    // The fresh detail is stored before the redraw. The description is then
                    // fetched separately, because only the description reply updates descContent.
                    goods = detailPresenter.goodsDetail;
                    refreshGoodsView();
                    detailPresenter.requestAdminGoodsDesc(goodsId);
                } else {
                    new CustomToast(this, result.getErrorDesc()).showToast();
                }
                break;
            case "admin/goods/desc":
                // Runs without checking succeed: the text and colour depend only on whether the
                // returned description is empty, and red marks a description that was not added.
                descContent = detailPresenter.goodsDesc;
                if (!TextUtils.isEmpty(descContent)) {
                    tvGoodsPreviewDesc.setText(AppResources.getString(R.string.sk_goodsdetail_preview_desc_added));
                    tvGoodsPreviewDesc.setTextColor(AppResources.getColor(R.color.text_login_color));
                } else {
                    tvGoodsPreviewDesc.setText(AppResources.getString(R.string.sk_goodsdetail_preview_desc_not_add));
                    tvGoodsPreviewDesc.setTextColor(AppResources.getColor(R.color.my_red));
                }
                break;

            // On success both trash and restore show a toast and then finish with RESULT_OK.
            case "admin/goods/trash":
                if (result.getSucceed() == 1) {
                    String msg = AppResources.getString(R.string.delete_success);
                    new CustomToast(this, msg).showToast();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new CustomToast(this, result.getErrorDesc()).showToast();
                }

                break;
            case "admin/goods/restore":
                if (result.getSucceed() == 1) {
                    new CustomToast(this, AppResources.getString(R.string.sk_goodslist_more_reset_success)).showToast();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new CustomToast(this, result.getErrorDesc()).showToast();
                }
                break;

            case "admin/goods/toggle/gifts":
                // Only failures are handled: the detail is reloaded so the checkbox returns to the
                // server's state, and then the error is shown. On success the box already shows
                // the new value.
                if (result.getSucceed() == 0) {

                    onGoodsDetail(goods);
                    new CustomToast(this, result.getErrorDesc()).showToast();


                }
                break;

            case "admin/goods/toggle/free_shipping":
                if (result.getSucceed() == 0) {

                    onGoodsDetail(goods);
                    new CustomToast(this, result.getErrorDesc()).showToast();


                }

                break;
        }
    }


    /**
     * Same editor launch as the description click, using requestDesc.
     */
    @Override
    public void onDesc(GOODSDETAIL result) {
        Intent intent = new Intent(GoodsPreviewActivity.this, GoodsEditorActivity.class);
        intent.putExtra("CONTENT_PARAM", descContent);
        intent.putExtra("goods_id", goodsId);
        startActivityForResult(intent, requestDesc);
    }


    @Override
    public void onGoodsDetail(GOODSDETAIL result) {

        // Uses goodsId rather than the argument, so every caller gets a reload of this screen's
        // item.
        detailPresenter.loadGoodsDetail(goodsId);

    }

    /**
     * Asks for confirmation before restoring; the reply arrives under admin/goods/restore.
     */
    @Override
    public void onReset(GOODSDETAIL result) {
        String title = AppResources.getString(R.string.tip);
        String content = AppResources.getString(R.string.tips_content_reset);
        confirmDialog = new ConfirmDialog(GoodsPreviewActivity.this, title, content);
        confirmDialog.showDialog();

        confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismissDialog();
            }
        });

        confirmDialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trashPresenter.restoreGoods(goodsId);
                confirmDialog.dismissDialog();
            }
        });
    }

    /**
     * Same confirm flow as onOnSale with off-sale wording; the action still comes from goodsType.
     */
    @Override
    public void onOffSale(GOODSDETAIL result) {
        String title = AppResources.getString(R.string.tip);
        String content = AppResources.getString(R.string.tips_content_off_sale);
        confirmDialog = new ConfirmDialog(GoodsPreviewActivity.this, title, content);
        confirmDialog.showDialog();

        confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismissDialog();
            }
        });

        confirmDialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salePresenter.toggleSale(session, goodsId, getSaleAction(goodsType), token);
                confirmDialog.dismissDialog();
            }
        });
    }

    /**
     * Passes the callback's result object rather than the goods field; requestEdit means a
     * confirmed return reloads the detail.
     */
    @Override
    public void onPromote(GOODSDETAIL result) {
        Intent intent = new Intent(GoodsPreviewActivity.this, GoodsPromoteActivity.class);
        intent.putExtra("goods", result);
        startActivityForResult(intent, requestEdit);
    }
}
