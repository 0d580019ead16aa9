/*
 * Lets the user pick one shipping template for a goods item and save that choice to the server.
 * onCreate reads ru_id and goods_id from the intent, asks GoodsController for the templates of
 * that ru_id, and shows the reply in freight_list through PropertyAdapter. Tapping a row rebuilds
 * the list with only that row flagged and remembers its id and name. The submit button then sends
 * the setting for goods_id, and once the server accepts it the template name goes back to the
 * caller as RESULT_OK and the screen closes.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.GoodsController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.adapter.PropertyAdapter;
import com.telnotix.hamster.model.PROPERTY;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

/**
 * 运费模板选择
 */
public class FreightModularActivity extends BaseActivity implements PromotionListener {

    @BindView(R.id.freight_topview)
    TelnoTixTopView freight_topview;
    @BindView(R.id.freight_login)
    Button freight_login;
    @BindView(R.id.freight_list)
    ListView freight_list;

    private GoodsController freightPresenter;
    private PropertyAdapter templateAdapter;

    /**
     * Set only by a row tap. It stays null until then, which blocks submitting.
     */
    private String selectedTemplateId;
    private String selectedTemplateName;
    private String goodsId;
    private String ruId;


    /**
     * templates is the list the adapter shows. After a row tap it refers to the same list object
     * as updatedTemplates.
     */
    private ArrayList<PROPERTY> templates = new ArrayList<PROPERTY>();
    private ArrayList<PROPERTY> updatedTemplates = new ArrayList<PROPERTY>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_freight_modular);
        // Binding must follow setContentView so the annotated fields have their views before
        // initTopView and the listeners use them.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, resourceUtil.getColor(R.color.white));

        Intent intent = getIntent();
        ruId = intent.getStringExtra("ru_id");
        goodsId = intent.getStringExtra("goods_id");
        initTopView();

        //运费模板
        freightPresenter = new GoodsController(FreightModularActivity.this);
        freightPresenter.addResponseListener(this);
        freightPresenter.requestShippingTemplates(ruId);

        freight_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads from freightPresenter.properties, the list filled by the last template
                // reply, rather than from templates.
                LogUtils.logDebug("===0000=" + freightPresenter.properties.size());

                // Copies each template's id and name into new PROPERTY objects, with istype true
                // only at the tapped index. For example, three templates and position 1 give
                // false, true, false.
                updatedTemplates.clear();
                for (int i = 0; i < freightPresenter.properties.size(); i++) {
                    PROPERTY prodect = new PROPERTY();
                    prodect.setTemplate_id(freightPresenter.properties.get(i).getTemplate_id());
                    prodect.setTemplate_name(freightPresenter.properties.get(i).getTemplate_name());
                    if (i == position) {
                        prodect.setIstype(true);
                    } else {
                        prodect.setIstype(false);
                    }
                    updatedTemplates.add(prodect);
                }
                LogUtils.logDebug("===0001="+updatedTemplates.size());

                templates = updatedTemplates;

                LogUtils.logDebug("===0001="+templates.size());

                for (int i = 0; i < templates.size(); i++) {
                    LogUtils.logDebug("===0002="+templates.get(i).istype());
                }


                // A new adapter is set on every tap instead of notifying the old one.
                templateAdapter = new PropertyAdapter(FreightModularActivity.this, templates);
                freight_list.setAdapter(templateAdapter);

                selectedTemplateId = templates.get(position).getTemplate_id();
                selectedTemplateName = templates.get(position).getTemplate_name();
            }
        });


        freight_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the setting with both type arguments as customize. Without a chosen
                // template, only a toast is shown.
                if (!TextUtils.isEmpty(selectedTemplateId)) {
                    freightPresenter.updateShippingSetting(goodsId, "customize", "customize", selectedTemplateId);
                } else {
                    new CustomToast(FreightModularActivity.this, "请选择运费模板").show();
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });


    }

    @Override
    public void initTopView() {
        freight_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        freight_topview.setTitleText(R.string.sk_modular_freight);
    }

    @Override
    public void onPromotionResult(String urlString, String resultMessage, ApiResult jsonObject) {
        switch (urlString) {
            case "admin/merchant/shipping/template/list":
                if (jsonObject.getSucceed() == 1) {
                    // templates now points to the presenter's own properties list, not a copy of
                    // it.
                    templates = freightPresenter.properties;
                    templateAdapter = new PropertyAdapter(this, templates);
                    freight_list.setAdapter(templateAdapter);
                } else {
                    new CustomToast(FreightModularActivity.this, jsonObject.getErrorDesc()).show();
                }
                break;
            // On success the chosen name is returned in the Template_name extra before finish. On
            // failure the server's error text is shown and the screen stays open.
            case "admin/goods/shipping/setting":
                if (jsonObject.getSucceed() == 1) {
                    LogUtils.logDebug("===setupType=0="+selectedTemplateName);
                    Intent intent = new Intent();
                    intent.putExtra("Template_name", selectedTemplateName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    new CustomToast(this, jsonObject.getErrorDesc()).show();
                }
                break;

            default:
                break;
        }
    }
}
