/*
 * Lets the user report an item, given by an id and a type, by picking one of six reasons, typing
 * free text for the last one, and posting the choice as JSON. start packs the id and type into the
 * intent, and initData reads them back, prepares a progress dialog and installs listeners.
 * Checked-change listeners and a text watcher toggle the submit button's enabled state and
 * background, while onClick stores the chosen reason in a field and clears the other RadioGroup.
 * Submitting shows the dialog and checks the reason, then sendReport hands the body to
 * HttpMethods, and its callbacks dismiss the dialog and close the screen on completion.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.request.ReportContentEntity;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;

/**
 * 举报
 *
 */
public class ReportActivity extends BaseActivity {

    /**
     * REASON_6 is the one value submitReport treats specially: for it the typed input is sent in
     * place of the constant.
     */
    private static final String REASON_1 = "虚假广告";
    private static final String REASON_2 = "政治敏感";
    private static final String REASON_3 = "盗版侵权";
    private static final String REASON_4 = "淫秽色情";
    private static final String REASON_5 = "人身攻击";
    private static final String REASON_6 = "其他";

    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.rb1)
    RadioButton rb1;
    @Bind(R.id.rb2)
    RadioButton rb2;
    @Bind(R.id.rb3)
    RadioButton rb3;
    @Bind(R.id.rg1)
    RadioGroup rg1;
    @Bind(R.id.rb4)
    RadioButton rb4;
    @Bind(R.id.rb5)
    RadioButton rb5;
    @Bind(R.id.rb6)
    RadioButton rb6;
    @Bind(R.id.rg2)
    RadioGroup rg2;
    @Bind(R.id.et_input)
    EditText etInput;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.ll_input)
    LinearLayout llInput;
    @Bind(R.id.tv_report)
    TextView tvReport;

    /**
     * reason stays null until a reason button is clicked, and submitReport sends nothing while it
     * is null; valId and reportType come from the launching intent.
     */
    private ProgressDialog progressDialog;
    private String valId;
    private String reportType;
    private String reason;

    /**
     * The extra keys "valId" and "type" must match the ones read in initWindow; valId must be a
     * decimal integer string, because sendReport parses it with Integer.valueOf.
     */
    public static void start(Context context, String valId, String type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("valId", valId);
        intent.putExtra("type", type);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 状态栏设置
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        // initWindow runs before initListeners, so valId, reportType and progressDialog are set
        // before any listener can fire; titleBar and the other views must already be bound when
        // initData runs.
        initWindow();
        initListeners();
    }

    private void initWindow() {
        valId = getIntent().getStringExtra("valId");
        reportType = getIntent().getStringExtra("type");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...");

        // Html.fromHtml turns the u tag into an underline span, so the tip looks like a link; its
        // clicks go through onClick.
        tvTip.setText(Html.fromHtml("<u>" + "表情社区举报规范" + "</u>"));
    }

    private void initListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(ReportActivity.this);
            }
        });

        // Only onTextChanged does work: the counter shows the untrimmed length, so typing three
        // spaces gives "3/500" and enables the button even though submitReport later rejects the
        // trimmed empty text.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvNum.setText(s.length() + "/500");
                // Any non-empty text enables the button and empty text disables it, whichever
                // reason is selected.
                if (s.length() > 0) {
                    tvReport.setEnabled(true);
                    tvReport.setBackground(getResources().getDrawable(R.drawable.selector_btn_report));
                } else {
                    tvReport.setEnabled(false);
                    tvReport.setBackground(getResources().getDrawable(R.mipmap.jubaozhihui));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // For rb1–rb5 a check enables the submit button; an uncheck, such as the one clearCheck
        // causes in onClick, leaves it as it is, because updateReportButton ignores false.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateReportButton(checked);
            }
        });

        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateReportButton(checked);
            }
        });

        rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateReportButton(checked);
            }
        });

        rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateReportButton(checked);
            }
        });

        rb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateReportButton(checked);
            }
        });

        // rb6 also shows or hides the free-text area, and checking it while the box is empty
        // disables the button, so the last reason needs typed text before it can be sent.
        rb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                llInput.setVisibility(checked ? View.VISIBLE :View.GONE);
                // Example: with etInput empty, checking rb6 sees length 0 and disables the button;
                // with etInput holding "ab" the else branch enables it; unchecking rb6 hides the
                // input and calls updateReportButton(false), which changes nothing.
                if(checked && etInput.getText().length() == 0){
                    tvReport.setEnabled(false);
                    tvReport.setBackground(getResources().getDrawable(R.mipmap.jubaozhihui));
                }else{
                    updateReportButton(checked);
                }
            }
        });
    }

    /**
     * Only ever enables; disabling is done by the text watcher and the rb6 listener.
     */
    private void updateReportButton(boolean checked) {
        if(checked){
            tvReport.setEnabled(true);
            tvReport.setBackground(getResources().getDrawable(R.drawable.selector_btn_report));
        }
    }

    /**
     * For a radio button click the checked-change listener has already run, because CompoundButton
     * toggles its state before dispatching the click, so reason is set after the button state has
     * changed.
     */
    @OnClick({R.id.tv_tip, R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5, R.id.rb6, R.id.tv_report})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_tip:
                WebBrowserActivity.launch(this, "https://app.example/report.html");
                break;

            // Each of rb1–rb3 clears rg2 and each of rb4–rb6 clears rg1; reason keeps the last
            // button clicked, and clearing a group never resets it.
            case R.id.rb1:
                reason = REASON_1;
                rg2.clearCheck();
                break;

            case R.id.rb2:
                reason = REASON_2;
                rg2.clearCheck();
                break;

            case R.id.rb3:
                reason = REASON_3;
                rg2.clearCheck();
                break;

            case R.id.rb4:
                reason = REASON_4;
                rg1.clearCheck();
                break;

            case R.id.rb5:
                reason = REASON_5;
                rg1.clearCheck();
                break;

            case R.id.rb6:
                reason = REASON_6;
                rg1.clearCheck();
                break;

            // The button can only be clicked while enabled, but the checks in submitReport still
            // run on every click.
            case R.id.tv_report:
                submitReport();
                break;

            default:
                break;
        }
    }

    private void submitReport() {
        // A null reason means no reason button has been clicked, and nothing is sent.
        if (reason != null) {
            if (progressDialog != null) {
                // The dialog is shown before the input is checked, so the empty-input branch below
                // has to dismiss it.
                progressDialog.show();
            }

            if (!reason.equals(REASON_6)) {
                sendReport(valId, reportType, reason);
            } else {
                // trim makes input of only whitespace count as empty: "  " becomes "", and the
                // toast is shown instead of sending.
                String input = etInput.getText().toString().trim();

                if (!TextUtils.isEmpty(input)) {
                    sendReport(valId, reportType, input);
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.show("举报理由不能为空");
                }
            }
        } else {
            ToastUtil.show("请选择一个举报类型");
        }
    }

    /**
     * The reason parameter shadows the field: for the last option it carries the typed text,
     * otherwise one of the constants.
     */
    private void sendReport(String valId, String reportType, String reason) {
        ReportContentEntity reportContentEntity = new ReportContentEntity();
        reportContentEntity.setSubContent(reason);
        reportContentEntity.setType(reportType);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric valId, before any
        // request body is built.
        reportContentEntity.setValId(Integer.valueOf(valId));

        // Gson serialises the entity into the JSON string that is sent with a UTF-8 JSON media
        // type.
        String jsonParam = new Gson().toJson(reportContentEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonParam);

        // onStart and onNext are empty, so the response body is ignored; success is judged only by
        // onCompleted, which dismisses the dialog and finishes the screen, while onError only
        // dismisses it and leaves the screen open for another attempt.
        ResponseSubscriber<String> reportSubScribe = new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String t) {
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("举报失败" + msg);
                progressDialog.dismiss();
            }

            @Override
            public void onCompleted() {
                ToastUtil.show("举报成功");
                progressDialog.dismiss();
                finish();
            }
        }, ReportActivity.this, false);
        // The outcome reaches this screen only through the subscriber's callbacks above.
        HttpMethods.getInstance().reportSub(reportSubScribe, requestBody);
    }
}
