/*
 * Screen for adding, resubmitting or viewing a buyer account for one of two page types, chosen by
 * the "index" extra. onCreate reads "index" and an optional "entity" from the Intent built by
 * launch. It sets status to 0 (new, no entity), 1 (entity with status 4, resubmit) or 3 (view
 * only). It fills the form and gridData, the list of screenshot slots, from the entity's archives
 * or from the app-wide commonInfo template. Row taps open dialogs, or AddContentResultActivity,
 * which write back into account, sex, age, creditNum and tagStr. A grid tap records currentType,
 * and the photo manager's File goes to upload, which stores the returned URLs in that slot. The
 * right header button runs upData's checks, then saveData posts everything and finishes on
 * success.
 */
package com.quanozo.wpbh.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quanozo.wpbh.R;
import com.quanozo.wpbh.bean.api.ErrorInfo;
import com.quanozo.wpbh.bean.api.SimpleApi;
import com.quanozo.wpbh.bean.api.UploadApi;
import com.quanozo.wpbh.bean.model.Result;
import com.quanozo.wpbh.bean.result.AccountListResult;
import com.quanozo.wpbh.bean.result.CommonInfo;
import com.quanozo.wpbh.bean.result.UploadImageResult;
import com.quanozo.wpbh.config.MyApplication;
import com.quanozo.wpbh.dialog.CommonDialog;
import com.quanozo.wpbh.dialog.SelectAgeDialog;
import com.quanozo.wpbh.dialog.SelectGridDialog;
import com.quanozo.wpbh.dialog.SelectListDialog;
import com.quanozo.wpbh.dialog.TaobaoGradeSelectDialog;
import com.quanozo.wpbh.http.HttpManager;
import com.quanozo.wpbh.http.HttpPrarmsUtils;
import com.quanozo.wpbh.http.HttpService;
import com.quanozo.wpbh.listener.HttpOnNextListener;
import com.quanozo.wpbh.tools.DebugUtility;
import com.quanozo.wpbh.tools.GlideUtils;
import com.quanozo.wpbh.tools.SelectPhotoManager;
import com.quanozo.wpbh.tools.ToastUtils;
import com.quanozo.wpbh.tools.Tools;
import com.quanozo.wpbh.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.wpbh.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 描述:添加买手账号
 **/
public class AddBuyerAccountActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Set by the view injector when onCreate calls ButterKnife.inject, so these fields are null
     * before that call and after reset.
     */
    @InjectView(R.id.iv_top_common_return)
    ImageView ivTopCommonReturn;
    @InjectView(R.id.tv_top_common_title)
    TextView tvTopCommonTitle;
    @InjectView(R.id.tv_top_common_right)
    TextView tvTopCommonRight;
    @InjectView(R.id.tv_buyer_account)
    TextView tvBuyerAccount;
    @InjectView(R.id.ll_buyer_account)
    LinearLayout llBuyerAccount;
    @InjectView(R.id.tv_buyer_sex)
    TextView tvBuyerSex;
    @InjectView(R.id.ll_buyer_sex)
    LinearLayout llBuyerSex;
    @InjectView(R.id.tv_buyer_age)
    TextView tvBuyerAge;
    @InjectView(R.id.ll_buyer_age)
    LinearLayout llBuyerAge;
    @InjectView(R.id.tv_buyer_credit)
    TextView tvBuyerCredit;
    @InjectView(R.id.ll_buyer_credit)
    LinearLayout llBuyerCredit;
    @InjectView(R.id.tv_buyer_tag)
    TextView tvBuyerTag;
    @InjectView(R.id.ll_buyer_tags)
    LinearLayout llBuyerTags;
    @InjectView(R.id.iv_buyer_image)
    ImageView ivBuyerImage;
    @InjectView(R.id.ll_buyer_image)
    LinearLayout llBuyerImage;
    @InjectView(R.id.tv_buyer_account_l)
    TextView tv_buyer_account_l;
    @InjectView(R.id.tv_buyer_remarks)
    TextView tv_buyer_remarks;
    @InjectView(R.id.mgv_buyer_add_imgs)
    MyGridView mgv_buyer_add_imgs;//动态添加的图片条目
    /**
     * Comma-separated ids of the selected tags. getTags rewrites it from listData each time it
     * runs.
     */
    private String tagStr;//选中标签的id
    private String account;//账号
    /**
     * Set to 1 or 2 by the sex dialog or the entity. upData refuses to submit while it is still
     * -1.
     */
    private int sex=-1;//性别 -1为没有选择
    private String age;//年龄
    /**
     * One-based grade. The icon lookup in onCreate and the grade dialog both receive creditNum -
     * 1; for example, grade 3 shows getIcon(2).
     */
    private int creditNum=1;//信誉等级
    private List<CommonInfo.DataResult.TagListResult> listData;//标签的信息
    /**
     * Only a successful upload sets this to true. upData requires it for both new and resubmitted
     * accounts, so a resubmission needs at least one newly uploaded image.
     */
    private boolean isAddPhoto=false;//是否已上传截图
    private AccountListResult.AccountInfo entities;//账号信息
    /**
     * 0 selects the first page type and any other value the second. It is sent to the server as
     * index + 1.
     */
    private int index;//淘宝 或者 京东
    private String pageType;//判断是淘宝还是京东
    /**
     * Copies of the screenshot slots. The grid adapter holds this same list, so writes made in
     * upload show once notifyDataSetChanged runs.
     */
    private ArrayList<AccountListResult.AccountInfo.Archives> gridData;
    private AddBuyerPhotoGridAdapter imageAdapter;
    /**
     * Only 3 blocks editing and skips the leave-confirmation dialog. 1 is also the only status
     * that sends the entity id.
     */
    private int status;//0:新增  1:修改  3:展示
    /**
     * Grid position chosen in onItemClick, and the gridData index that upload writes its result
     * into.
     */
    private int currentType ;
    /**
     * Leave-confirmation message, assigned only for status 0 and 1. Status 3 finishes without
     * showing it.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_buyer_account);
        // Must follow setContentView so the ids resolve, and must precede every use of the
        // injected views below.
        ButterKnife.inject(this);
        index = getIntent().getIntExtra("index",0);
        entities = (AccountListResult.AccountInfo) getIntent().getSerializableExtra("entity");
        if(index==0){
            pageType="淘宝";
            tv_buyer_account_l.setText(getString(R.string.taobao_number));
            tvBuyerAccount.setText(getString(R.string.input_taobao));
        }else{
            pageType="京东";
            tv_buyer_account_l.setText(getString(R.string.jingdong_number));
            tvBuyerAccount.setText(getString(R.string.input_jingdong));
        }
        ivTopCommonReturn.setVisibility(View.VISIBLE);
        // No entity means a new account. Tags start with no prior selection, and the slots come
        // from the shared template.
        if(entities==null){
            status = 0;
            title = "确定放弃添加"+pageType+"账号?";
            tvTopCommonTitle.setText(getString(R.string.add_taobao_account));
            tvTopCommonRight.setVisibility(View.VISIBLE);
            tvTopCommonRight.setText("提交");
            // tagStr has not been assigned yet here, unlike the edit branch, which passes the
            // entity's tag ids.
            listData= SelectGridDialog.formatData(tagStr);
            // setGridData builds a new Archives object for each template entry, so uploads write
            // into those objects rather than into commonInfo.
            setGridData(MyApplication.instance.commonInfo.getData().getArchives());
        }else{
            tvTopCommonTitle.setText(getString(R.string.taobao_account_detail));
            // Server status 4 is the only case that allows resubmission. The review remarks are
            // shown along with the submit button.
            if(entities.getStatus()==4){
                status = 1;
                tvTopCommonRight.setVisibility(View.VISIBLE);
                tvTopCommonRight.setText("重新提交");
                title = "确定放弃重新提交"+pageType+"账号?";
                tv_buyer_remarks.setVisibility(View.VISIBLE);
                tv_buyer_remarks.setText("审核备注: "+Tools.getTextData(entities.getRemarks()));
            }else{
                status = 3;
                tv_buyer_remarks.setVisibility(View.GONE);
            }
            account = entities.getAccount();
            sex = entities.getSex();
            // age is an int on the entity and is turned into text, so in this branch it is never
            // empty; for example, 25 becomes "25".
            age = entities.getAge()+"";
            creditNum = entities.getCredit_lv();
            // Only 2 shows the second label; any other stored value shows the first.
            if(sex==2){
                tvBuyerSex.setText("女");
            }else{
                tvBuyerSex.setText("男");
            }

            //1、原本服务器端有数据,则显示服务器端的数据
            //2、显示的原本需要添加的条目.
            if(entities.getArchives()!=null&&entities.getArchives().size()>0){
                setGridData(entities.getArchives());
            }else{
                setGridData(MyApplication.instance.commonInfo.getData().getArchives());
            }
            tvBuyerAccount.setText(account);
            tvBuyerAge.setText(age);
            // The grade is shown as an icon with a right arrow, and the text is cleared so only
            // the icon appears.
            tvBuyerCredit.setCompoundDrawablesWithIntrinsicBounds(
                    TaobaoGradeSelectDialog.getIcon(creditNum-1),0, R.mipmap.arrow_right,0);
            tvBuyerCredit.setText("");
            tagStr=entities.getTag_id();
            // listData is built from the entity's tag ids. getTags then recomputes tagStr from
            // whatever is selected in listData and returns the names to show.
            listData= SelectGridDialog.formatData(tagStr);
            tvBuyerTag.setText(getTags());
        }
        // Without slots the grid is hidden and gets no adapter or click listener, so onItemClick
        // and upload never run.
        if(gridData!=null&&gridData.size()>0){
            imageAdapter=new AddBuyerPhotoGridAdapter(AddBuyerAccountActivity.this, gridData);
            mgv_buyer_add_imgs.setAdapter(imageAdapter);//添加
            mgv_buyer_add_imgs.setOnItemClickListener(this);
        }else{
            mgv_buyer_add_imgs.setVisibility(View.GONE);
        }
        // Picked or captured photos come back through onActivityResult to this manager, which
        // passes the File to upload through this callback.
        manager = new SelectPhotoManager(this);
        manager.setResult(new SelectPhotoManager.OnPhotoSelectResult() {
            @Override
            public void onResult(File file) {
                upload(file);
            }
        });


    }

    /**
     * Replaces gridData with a new list of new Archives objects; archives must be non-null. The
     * adapter keeps the list it was built with, so this is called only before the adapter exists.
     */
    private void setGridData(ArrayList<AccountListResult.AccountInfo.Archives> archives) {
        gridData=new ArrayList<>();
        gridData.clear();
        for(AccountListResult.AccountInfo.Archives ai:archives){
            gridData.add(new AccountListResult.AccountInfo.Archives(ai));
        }

    }


    /**
     * @param context
     * @param index 淘宝0  京东1
     */
    public static void launch(Activity context, int index) {
        // Without an entity the screen opens in new-account mode.
        Intent it=new Intent(context,AddBuyerAccountActivity.class);
        it.putExtra("index",index);
        context.startActivity(it);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * @param context
     * @param index 淘宝0  京东1
     * @param entity 账户信息
     */
    public static void launch(Activity context, int index, AccountListResult.AccountInfo entity) {
        Intent it=new Intent(context,AddBuyerAccountActivity.class);
        it.putExtra("index",index);
        it.putExtra("entity",entity);
        context.startActivity(it);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Handles all eight ids wired by the injector. Every edit action is skipped in view-only
     * status 3.
     */
    @OnClick({R.id.iv_top_common_return,R.id.tv_top_common_right,R.id.ll_buyer_account,R.id.ll_buyer_sex,R.id.ll_buyer_age,R.id.ll_buyer_credit,R.id.ll_buyer_tags,R.id.iv_buyer_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                // With nothing to lose in view-only mode the screen closes at once. Otherwise only
                // choice 1 of the sheet finishes.
                if (status == 3) {
                    finish();
                } else {
                    CommonDialog.showSheet(this, new CommonDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1) {
                                finish();
                            }
                        }
                    }, null, "", title, getString(R.string.cancel), getString(R.string.sure));
                }
                break;
            case R.id.tv_top_common_right:
                upData();
                break;
            case R.id.ll_buyer_account:
                //跳转至填写页面
                if (status != 3) {
                    // The entered text comes back in onActivityResult under "result" when both
                    // request and result code are 100.
                    AddContentResultActivity.launch(this, "输入" + pageType + "账号", "请输入" + pageType + "账号", account, 100, 100, AddContentResultActivity.TYPE_TEXT_TAOBAO);
                }
                break;
            case R.id.ll_buyer_sex:
                if (status != 3) {
                    new SelectListDialog().showSheet(this, new SelectListDialog.OnActionSheetSelected() {

                        @Override
                        public void onClick(int index) {
                            // Choice 0 stores 1, and any other choice stores 2, matching how
                            // onCreate maps sex to labels.
                            if (index == 0) {
                                sex = 1;
                                tvBuyerSex.setText("男");
                            } else {
                                sex = 2;
                                tvBuyerSex.setText("女");
                            }
                        }
                    }, null, new String[]{"男", "女"});
                }
                break;
            case R.id.ll_buyer_age:
                if (status != 3) {
                    new SelectAgeDialog().showSheet(this, new SelectAgeDialog.OnActionSheetSelected() {
                        @Override
                        public void getCurrAge(String currAge) {
                            age = currAge;
                            tvBuyerAge.setText(age);
                        }
                    }, null, Tools.getAgeSection(10, 99), tvBuyerAge.getText().toString());
                }
                break;
            case R.id.ll_buyer_credit:
                if (status != 3) {
                    // The dialog receives the zero-based creditNum - 1, while its grade callback
                    // is stored in creditNum unchanged.
                    new TaobaoGradeSelectDialog().showSheet(this, creditNum - 1, new TaobaoGradeSelectDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int grade, int resId) {
                            creditNum = grade;
                            //设置图标
                            tvBuyerCredit.setCompoundDrawablesWithIntrinsicBounds(resId, 0, R.mipmap.arrow_right, 0);
                            tvBuyerCredit.setText("");
                        }
                    }, null);
                }
                break;
            case R.id.ll_buyer_tags:
                if (status != 3) {
                    SelectGridDialog selectGridDialog = new SelectGridDialog();
                    // The callback ignores its data argument and reads listData through getTags.
                    // The stored tags therefore depend on the dialog marking selections on the
                    // list passed in.
                    selectGridDialog.showSheet(this, new SelectGridDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(List<CommonInfo.DataResult.TagListResult> data) {
                            //选择标签点确定按钮之后.
                            String tags = getTags();
                            if (!Tools.isEmpty(tags)) {
                                tvBuyerTag.setText(tags);
                            } else {
                                // getTags has already set tagStr to empty here, so the label is
                                // cleared to match and submitting asks for tags.
                                tvBuyerTag.setText("");
                                ToastUtils.showToast("您没有选择任何标签");
                            }
                        }
                    }, null, listData);
                }
                break;
            case R.id.iv_buyer_image:
                if (status == 3) {

                }
                break;
        }

    }
    /**
     * Checks run in order and only the first failure is shown. New accounts also need enough
     * filled slots, while a resubmission only needs one new upload.
     */
    private void upData() {
        if (Tools.isEmpty(account)) {
            ToastUtils.showToast("请填写淘宝账号");
        } else if (sex == -1) {
            ToastUtils.showToast("请选择性别");
        } else if (Tools.isEmpty(age)) {
            ToastUtils.showToast("请填写年龄");
        } else if (creditNum == -1) {
            ToastUtils.showToast("请选择淘宝账号信誉等级");
        } else if (Tools.isEmpty(tagStr)) {
            ToastUtils.showToast("请选择购物标签");
        } else {
            if(status==0){
                if(!isAddPhoto){
                    ToastUtils.showToast("请上传截图");
                    return;
                }
                // For example, if archives_number is 3 and two slots have a URL, 2 < 3 and
                // submission stops.
                if(addNum()<MyApplication.instance.commonInfo.getData().getArchives_number()){
                    ToastUtils.showToast("请上传至少上传"+MyApplication.instance.commonInfo.getData().getArchives_number()+"张截图");
                    return;
                }
            }else{
                if(!isAddPhoto){
                    ToastUtils.showToast("请修改相关截图");
                    return;
                }
            }
            //提交
            saveData();
        }
    }
    /**
     * Counts slots whose url is not empty; a null or empty gridData gives 0.
     */
    private int addNum(){
        int count=0;
        if(gridData!=null&&gridData.size()!=0){

            for(AccountListResult.AccountInfo.Archives archives :gridData){
                if(!Tools.isEmpty(archives.getUrl())){
                    count++;
                }
            }
            DebugUtility.showLog(count+"");
        }
        return count;

    }
    /**
     * Created at the end of onCreate, then used by initPictureDialog and onActivityResult.
     */
    private SelectPhotoManager manager;
    /**
     * The response is written into the slot at currentType, set by the grid tap that started this
     * upload. On error the slot and isAddPhoto stay unchanged.
     */
    private void upload(File file) {
        HttpManager httpManager = HttpManager.getInstance();
        UploadApi<UploadImageResult> request = new UploadApi<>(new HttpOnNextListener<UploadImageResult>() {
            @Override
            public void onNext(UploadImageResult o) {
                gridData.get(currentType).setUrl(o.getData().getUri());
                gridData.get(currentType).setUrl_big(o.getData().getUri_big());
                imageAdapter.notifyDataSetChanged();
                isAddPhoto = true;
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast("上传文件失败，请重新提交");
            }
        }, AddBuyerAccountActivity.this);
        request.setFile(HttpPrarmsUtils.create().getParms(), file);
        httpManager.doHttpDeal(request, AddBuyerAccountActivity.this);
    }

    /**
     * On success it flags the shared user info with "add_account" and closes. On error it shows
     * the server's message and stays on the form.
     */
    private void saveData() {
        HttpManager httpManager = HttpManager.getInstance();
        SimpleApi<Result> request = new SimpleApi<Result>(new HttpOnNextListener<Result>() {
            @Override
            public void onNext(Result result) {
                ToastUtils.showToast("提交成功\n账号等待审核");
                MyApplication.instance.userInfo.setChanged("add_account");
                finish();
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, AddBuyerAccountActivity.this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {
                // Parameters are read from the fields when the request runs, not when saveData is
                // called.
                HttpPrarmsUtils.Build build= HttpPrarmsUtils.create();
                // Only a resubmission sends the entity id; new accounts and any other case send an
                // empty id.
                if(status==1&&entities!=null){
                    build.addParam("id", entities.getId()+"");
                }else{
                    build.addParam("id", "");
                }
                build.addParam("account", account);
                build.addParam("sex", sex+"");
                build.addParam("age", age+"");
                build.addParam("credit_lv", creditNum+"");
                build.addParam("tag_id", tagStr);
                // The sum is evaluated before the string concatenation, so index 0 sends "1" and
                // index 1 sends "2".
                build.addParam("type", index+1+"");
                HashMap<String,String> map = build.getParms();
                // The slots, with their url and url_big values, go as one JSON string in the same
                // map as the other parameters.
                map.put("archives",new Gson().toJson(gridData));
                return methods.addAccount(map);
            }
        };
        httpManager.doHttpDeal(request, AddBuyerAccountActivity.this);
    }

    /**
     * Joins the names and the ids of selected tags with commas and drops the trailing comma. It
     * also stores the ids in tagStr. For example, selected ids 3 and 7 named A and B return "A,B"
     * and set tagStr to "3,7". With nothing selected, both are empty.
     */
    private String getTags() {

        String buyer = "";
        String ids = "";
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isSelect()) {
                buyer += listData.get(i).getTag_name() + ",";
                ids += listData.get(i).getId() + ",";
            }
        }
        if (!Tools.isEmpty(buyer)) {
            buyer = buyer.substring(0, buyer.length() - 1);
        }
        if (!Tools.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        tagStr = ids;
        return buyer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100/100 carries the account text; 100/101 is a cancel and changes nothing.
        if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                account = data.getStringExtra("result");
                tvBuyerAccount.setText(account);
            }
        }else if(requestCode==100&&resultCode==101){
            //取消
        }else if (requestCode > 100) {
               // Any request code above 100 goes to the photo manager, which can lead to upload
               // through the callback set in onCreate.
               manager.onActivityResult(this, requestCode, resultCode, data);
            //摄像头的回调信息.
        }
    }

    private void initPictureDialog() {
        new SelectListDialog().showSheet(this, new SelectListDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int index) {
                // Choice 0 opens the camera; any other choice opens the album.
                if (index == 0) {
                    manager.getPhotoFromCamera(false, 2);
                } else {
                    manager.getPhotoFromAlbum(false, 2);
                }
            }
        }, null, new String[]{"拍照", "从手机相册选择"});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(status!=3) {
            // Slots fill in order. Position p > 0 needs slot p - 1 to have a URL, so tapping
            // position 2 while slot 1 is empty only shows a toast. Position 0 and slots already
            // filled can always be tapped.
            if (position > 0 && Tools.isEmpty(gridData.get(position-1).getUrl())) {
                ToastUtils.showToast("请按顺序添加图片");
            } else {
                currentType = position;
                initPictureDialog();
            }
        }
    }


    /**
     * Holds the same list as gridData, so changes made there show once notifyDataSetChanged is
     * called.
     */
    private class AddBuyerPhotoGridAdapter extends BaseAdapter {
        private final ArrayList<AccountListResult.AccountInfo.Archives> data;

        public AddBuyerPhotoGridAdapter(Context context, ArrayList<AccountListResult.AccountInfo.Archives> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Row views are recycled: the ViewHolder is stored in the tag on creation and read
            // back on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_task_detail_griditem, null);
                viewHolder.ll_screenshot = (LinearLayout) convertView.findViewById(R.id.ll_screenshot);
                viewHolder.iv_screenshot = (ImageView) convertView.findViewById(R.id.iv_screenshot);
                viewHolder.tv_screenshot = (TextView) convertView.findViewById(R.id.tv_screenshot);
                viewHolder.iv_screenshot_img = (ImageView) convertView.findViewById(R.id.iv_screenshot_img);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_screenshot.setText(data.get(position).getArchives_name());
            // A slot with a URL shows the loaded image and hides the placeholder icon; an empty
            // slot does the opposite.
            if (!Tools.isEmpty(data.get(position).getUrl())) {
                viewHolder.iv_screenshot_img.setVisibility(View.VISIBLE);
                GlideUtils.LoadImage(data.get(position).getUrl(), viewHolder.iv_screenshot_img);
                viewHolder.iv_screenshot.setVisibility(View.GONE);
            } else {
                //需要填写图片显示.
                viewHolder.iv_screenshot_img.setVisibility(View.GONE);
                viewHolder.iv_screenshot.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            private LinearLayout ll_screenshot;
            private ImageView iv_screenshot;
            private TextView tv_screenshot;
            private ImageView iv_screenshot_img;

        }

    }

}
