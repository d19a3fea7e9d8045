/*
 * Runs a form screen that creates a new product or edits an existing one: name, unit, image or
 * text label, taxes, categories, manufacturers, distributors, HSN code and variants. The activity
 * is the view for AddProductPresenter and the callback target for several dialogs and adapters,
 * and each result comes back as an interface method that updates fields and widgets. In add mode
 * onCreate sets a default unit and loads taxes. In edit mode it fetches the product first;
 * onProductLoaded then loads taxes, and onTaxListLoaded fills the form through populateData. The
 * variants to be saved live in productAddedvariants, and saveProduct calls the presenter's
 * saveProduct or updateProduct depending on whether a product was loaded.
 */
package com.valredex.payments.inventory_manage.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.TextDrawable;
import com.valredex.payments.customview.dialogs.CaptureImageDialog;
import com.valredex.payments.customview.dialogs.DialogSetLabel;
import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.customview.dialogs.ScanExternalBarcode;
import com.valredex.payments.customview.dialogs.category.view.DialogCategorySelection;
import com.valredex.payments.customview.dialogs.distributor.view.DialogDistributorsSelection;
import com.valredex.payments.customview.dialogs.manufacture.view.DialogManufactureSelection;
import com.valredex.payments.customview.dialogs.product_unit.DialogProductUnit;
import com.valredex.payments.customview.dialogs.tax.view.DialogEditTax;
import com.valredex.payments.customview.dialogs.variant.DialogVariantHelper;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.products.units.UnitDataSource;
import com.valredex.payments.inventory_manage.model.AddProductPresenter;
import com.valredex.payments.inventory_manage.model.IProductView;
import com.valredex.payments.inventory_manage.view.adapter.ProductVariantAdapter;
import com.valredex.payments.inventory_manage.view.adapter.TaxListAdapter;
import com.valredex.payments.inventory_manage.view.adapter.VariantAdapter;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.inventory_manage.view.dialog.DailogAddVariant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Attribute;
import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.KeyValue;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Unit;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.sync_adapter.SyncUtils;
import com.valredex.payments.utility.BaseActivity;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.UnitUtil;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.imageCompressor.Compressor;
import com.valredex.payments.utility.imageCompressor.FileUtil;
import com.google.gson.Gson;
import com.valredex.payments.utility.permissionHelper.Permission;
import com.valredex.payments.utility.permissionHelper.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's IProductView and as the listener for the tax, category, image, variant,
 * manufacturer, distributor, unit and label dialogs and both variant adapters, so most state
 * changes arrive through these callback methods rather than from view listeners.
 */
public class AddProductsActivity extends BaseActivity implements IProductView,
        DialogEditTax.IDialogEditTaxCallback, DialogCategorySelection.IDialogSelectionCallback, CaptureImageDialog.ICaptureImageCallback,
        DialogVariantHelper.IDialogVariantCallback, DailogAddVariant.IDialogAddVariantCallback, DialogManufactureSelection.IDialogSelectionCallback,
        DialogDistributorsSelection.IDialogSelectionCallback, DialogProductUnit.IDialogProductUnitCallback, DialogSetLabel.IDialogSetLabel, VariantAdapter.IVariantAdpaterCallback, ProductVariantAdapter.IVariantAdpaterCallback {

    @BindView(R.id.list_view_taxes)
    ListView listViewTaxes;
    @BindView(R.id.list_view_variant)
    RecyclerView listViewVariant;
    @BindView(R.id.imgProduct)
    ImageView imgProduct;
    @BindView(R.id.txtProductCategory)
    TextView txtProductCategory;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edtProductName)
    EditText edtProductName;
    @BindView(R.id.txtProductUnit)
    TextView txtProductUnit;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.txtManufacture)
    TextView txtManufacture;
    @BindView(R.id.txtDistributors)
    TextView txtDistributors;
    @BindView(R.id.txtProductUnitType)
    TextView txtProductUnitType;
    @BindView(R.id.edtHsnCode)
    EditText edtHsnCode;
    @BindView(R.id.txtVariantHelper)
    TextView txtVariantHelper;
    @BindView(R.id.txt_edit_variant_to_update)
    Button txtEditVariantToUpdate;

    /**
     * Created in onCreate and also passed to the barcode dialogs as their callback, so scanned
     * barcodes reach onBarcodeCaptured through the presenter.
     */
    private AddProductPresenter presenter;
    private TaxListAdapter taxListAdapter;
    /**
     * Null while adding a product; set by onProductLoaded in edit mode. A non-null value makes
     * saveProduct update rather than create, and lets populateData run.
     */
    private Product product;
    /**
     * Both come from intent extras. A null productId selects add mode; a non-null variantId limits
     * editing to the single variant with that id.
     */
    private String productId, variantId;
    /**
     * Rebuilt from the tax adapter's selection at the start of every save, so it never carries
     * stale selections between attempts.
     */
    private ArrayList<Tax> taxesSelected = new ArrayList<>();
    /**
     * Path of the product image. Null or empty means there is no image and a text label is drawn
     * instead. It is the only value kept across recreation through onSaveInstanceState.
     */
    private String filePath = "";
    /**
     * Request code that lets onActivityResult tell the gallery pick apart from other results.
     */
    private final static int PICK_IMAGE_REQUEST = 100;
    private List<String> selectedCategory = new ArrayList<>();
    private ArrayList<String> selectedManufacture = new ArrayList<>();
    private ArrayList<String> selectedDistributors = new ArrayList<>();
    /**
     * Abbreviation of the chosen unit. Together with selectedUnitType it is sent only when
     * creating a product; updates send the loaded product's own unit.
     */
    private String selectedUnit;
    private String selectedUnitType;
    private ArrayList<Variant> variantList;
    /**
     * Stays -1 until onProductAttributtesLoaded finds the variant matching variantId, and is then
     * set to its index in the product's variant list.
     */
    private int selectedVariantIndex = -1;
    /**
     * Rows of the tax list. Entries are appended from the presenter's load, from the product's own
     * custom-scope taxes and from the add-tax dialog, and removed after the presenter confirms a
     * removal.
     */
    private ArrayList<Tax> taxList = new ArrayList<>();
    private VariantAdapter variantAdapter;
    /**
     * Barcode passed in with the PRODUCT_BARCODE extra. It becomes the UPC of blank variants and
     * is handed to the variant dialog.
     */
    private String newBarcode;
    /**
     * Colour and text drawn on a rectangle when the product has no image. The label is derived
     * from the product name unless the label dialog or a stored product label supplies one.
     */
    private String productColor = "#5CB979", productLabel = "";
    /**
     * Index in productvariants whose UPC receives the next scanned barcode. It is set before a
     * scanner dialog opens.
     */
    private int barcodePosition;
    private ScanBarcodeDialog scanBarcodeDialog;
    private ProductVariantAdapter productVariantAddedAdapter;
    /**
     * Becomes true once the label dialog returns. While it is false, saveProduct may replace the
     * label with the one stored on an existing product.
     */
    private boolean labelFromDialog;
    /**
     * Active attribute definitions. They come from the intent extra or from the presenter when
     * that extra is absent or empty.
     */
    ArrayList<ProductAttribute> productAttributes = new ArrayList<ProductAttribute>();
    /**
     * One entry per active attribute, keyed by its classification label, with an empty value and
     * its required flag. The list is handed to the variant dialog and attached to the variant
     * being edited.
     */
    private ArrayList<KeyValue> productAttributeKeyValue = new ArrayList<KeyValue>();
    /**
     * Working list passed to DailogAddVariant. Scanned barcodes are written into this list, not
     * into productAddedvariants.
     */
    ArrayList<Variant> productvariants = new ArrayList<Variant>();
    /**
     * Variants that are sent to the presenter on save and shown in listViewVariant. The same list
     * object is cleared and refilled, so the adapter built over it stays valid.
     */
    ArrayList<Variant> productAddedvariants = new ArrayList<Variant>();
    private Attributes attributes;
    private ProgressView progressDialog;
    private String TAG = getClass().getSimpleName();
    private  ScanExternalBarcode scanExternalBarcode;
    /**
     * Public so it can be assigned from outside this activity. onBarcodeCaptured applies a barcode
     * only when this is non-null.
     */
    public ProductVariantAdapter productVariantDialogAdapter;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the image path is saved. onRestoreInstanceState reloads the preview from it, and
        // every other field is rebuilt by onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_products);
        Utility.setLocale(this);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        // A missing productId extra gives null, which selects add mode below.
        productId = getIntent().getStringExtra("productId");
        variantId = getIntent().getStringExtra("variantId");
        productAttributes = getIntent().getParcelableArrayListExtra("productAttributes");
        // A missing extra yields null, so an empty list is substituted to keep the size check at
        // the end of onCreate and the later clear() calls safe.
        if(productAttributes == null)
            productAttributes = new ArrayList<>();
        Drawable backArrow = getResources().getDrawable(R.drawable.back_arrow);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(backArrow);

        TextView txtTitle = (TextView) ButterKnife.findById(mToolbar, R.id.txtTitle);
        txtTitle.setTextSize(17);
        // Lets the title shrink between 12 and 16 in steps of 2. The last argument 2 is
        // TypedValue.COMPLEX_UNIT_SP, so the sizes are in sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                txtTitle, 12, 16, 2, 2);
        txtTitle.setText(R.string.add_product);
        Button btnDone = (Button) ButterKnife.findById(mToolbar, R.id.btnDone);
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setText(R.string.done);

        // The presenter must exist before any presenter call below and before the Done button can
        // trigger saveProduct.
        presenter = new AddProductPresenter(this);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProduct();
            }
        });
        // variantList must exist before VariantAdapter is built over it, because later code clears
        // and refills this same list and then notifies the adapter.
        variantList = new ArrayList<>();

        newBarcode = getIntent().getStringExtra("PRODUCT_BARCODE");
        variantAdapter = new VariantAdapter(variantList, this);
        // The RecyclerView shows productAddedvariants. Callbacks refill that list in place and
        // call notifyDataSetChanged, so the adapter is never rebuilt.
        productVariantAddedAdapter = new ProductVariantAdapter(this, productAddedvariants, null, false, this);
        listViewVariant.setAdapter(productVariantAddedAdapter);
        listViewVariant.setLayoutManager(new WrapContentLinearLayoutManager(this));


        if (productId == null) {
            ValredexApplication.getInstance().trackScreenView("Add Product Screen");
            // In add mode the unit comes from UnitUtil's default, and the taxes load with no
            // product, so onTaxListLoaded skips populateData.
            setDefaultUnit();
            presenter.loadTaxes(null);
            // Swipe-to-delete of variants is set up only in add mode. Moves are refused, and
            // swipes in either horizontal direction remove a row.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START | ItemTouchHelper.END) {
                @Override
                public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Returning 0 disables swiping, so the only remaining variant cannot be swiped
                    // away.
                    if (productAddedvariants.size() == 1) {
                        return 0;
                    } else {
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    }
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    if (productAddedvariants.size() == 1) {
                        return;
                    } else {
                        // Removes the row by its adapter position and then refreshes the whole
                        // list.
                        productAddedvariants.remove(viewHolder.getAdapterPosition());
                        productVariantAddedAdapter.notifyDataSetChanged();
                    }
                }

            });
            itemTouchHelper.attachToRecyclerView(listViewVariant);

        } else {
            txtTitle.setText(R.string.edit_product);
            ValredexApplication.getInstance().trackScreenView("Edit Product Screen");
            // The unit cannot be changed while editing, which matches updateProduct sending the
            // product's stored unit and unit type.
            txtProductUnit.setEnabled(false);
            // Taxes load only after this fetch returns (see onProductLoaded), so the form is
            // filled once both the product and its taxes are present.
            presenter.fetchProductForId(productId);
            txtVariantHelper.setVisibility(View.INVISIBLE);
        }
        // Attributes are fetched only when none came with the intent. Their callback also prepares
        // the key-value list and the single-variant view for edit mode.
        if (productAttributes.size() == 0)
            presenter.fetchProductAttributes(this);
    }

    private void setDefaultUnit() {
        Unit unit = UnitUtil.getDefaultUnit();
        selectedUnit = unit.getAbbreviation();
        selectedUnitType = unit.getUnitTypeName();
        txtProductUnit.setText(unit.getUnitName());
        // Guards against a call before the adapter exists; the unit's precision is passed on to
        // the variant adapter.
        if (variantAdapter != null)
            variantAdapter.setPrecision(unit.getPrecision());
    }

    @Override

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            if (savedInstanceState != null) {
                // Called only when a saved state exists. In that case the image path from
                // onSaveInstanceState replaces the current path.
                filePath = savedInstanceState.getString("filePath");
            }
            // If filePath cannot be decoded, decodeFile returns null and the preview shows no
            // bitmap. Any exception is printed and ignored.
            imgProduct.setImageBitmap(BitmapFactory.decodeFile(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.txtSetCustomLabel)
    public void setCustomLabel() {
        DialogSetLabel dialogSetLabel = new DialogSetLabel();
        dialogSetLabel.show(getSupportFragmentManager(), "dialogSetLabel");
    }

    @OnTextChanged(R.id.edtProductName)
    public void OnProductNameEntered(CharSequence text, int start, int before, int count) {

        // Clearing the name also clears the label, but only when no image path is set.
        if (text.toString().length() == 0) {
            if (filePath == null || filePath.isEmpty()) {
                productLabel = "";
            }
        }
        // With no label, no name and no loaded product, the placeholder picture is shown.
        if (productLabel.isEmpty() &&
                edtProductName.getText().toString().isEmpty() && product == null) {
            imgProduct.setImageResource(R.drawable.place_holder_picture);
        }
        // An image file takes priority: the preview is redrawn from it and the label is left
        // unchanged.
        if (filePath != null && !filePath.isEmpty()) {
            imgProduct.setImageBitmap(BitmapFactory.decodeFile(filePath));
        } else if (text.length() > 0 && edtProductName.getText().toString().trim().length() > 0) {
            if (edtProductName.getText().toString().length() > 1) {
                List<String> strings = new ArrayList<>();
                String strArray[] = edtProductName.getText().toString().split(" ");
                strings.addAll(Arrays.asList(strArray));
                // Iterates over a copy so that removing empty words does not disturb the loop.
                // Empty words come from repeated spaces, so "green  tea" still gives "GT".
                for (String name : new ArrayList<>(strings)) {
                    if (name.equals("")) {
                        strings.remove(name);
                    }
                }
                if (strings.size() > 1) {
                    productLabel = strings.get(0).subSequence(0, 1).toString().toUpperCase()
                            + strings.get(1).subSequence(0, 1).toString().toUpperCase();
                } else {
                    // A single word uses its first two characters, taken from the untrimmed text;
                    // for example "tea" becomes "TE".
                    productLabel = edtProductName.getText().subSequence(0, 2).toString().toUpperCase();
                }
            } else {
                productLabel = edtProductName.getText().subSequence(0, 1).toString().toUpperCase();
            }
        }
    }

    @Override
    public void productAttributes(Attributes attributes) {
        // Change watching in the variant adapter is switched off while the list is rebuilt, then
        // switched back on by the Runnable posted 1200 ms later.
        variantAdapter.disableWatcher(true);
        variantList.clear();
        variantAdapter.notifyDataSetChanged();
        this.attributes = attributes;
        List<String> attribute1 = null, attribute2 = null, attribute3 = null;
        if (attributes.getAttribute1() != null) {
            attribute1 = attributes.getAttribute1().getValues();
            // Removes blank and null values from the attribute's own value list in place, so empty
            // options never produce variants.
            attribute1.removeAll(Arrays.asList("", null));
        }
        if (attributes.getAttribute2() != null) {
            attribute2 = attributes.getAttribute2().getValues();
            attribute2.removeAll(Arrays.asList("", null));
        }
        if (attributes.getAttribute3() != null) {
            attribute3 = attributes.getAttribute3().getValues();
            attribute3.removeAll(Arrays.asList("", null));
        }
        // Build one variant per combination of the attribute values
        if (attribute1 != null) {
            // Nesting follows attribute order: attribute3 is read only when attribute2 exists, and
            // nothing is built without attribute1. For example, [Red, Blue] × [S, M] gives four
            // variants, "(Red) (S)", "(Red) (M)", "(Blue) (S)" and "(Blue) (M)".
            for (String attr1 : attribute1) {
                if (attribute2 != null) {
                    for (String attr2 : attribute2) {
                        if (attribute3 != null) {
                            for (String attr3 : attribute3) {
                                Variant variant = new Variant();
                                variant.setAttribute1(attr1);
                                variant.setAttribute2(attr2);
                                variant.setAttribute3(attr3);
                                String varintName = "(" + attr1 + ")" + " " +
                                        "(" + attr2 + ")" + " (" + attr3 + ")";
                                variant.setName(varintName);
                                variantList.add(variant);
                            }
                        } else {
                            Variant variant = new Variant();
                            variant.setAttribute1(attr1);
                            variant.setAttribute2(attr2);
                            String varintName = "(" + attr1 + ")" + " " + "(" + attr2 + ")";
                            variant.setName(varintName);
                            variantList.add(variant);
                        }
                    }
                } else {
                    Variant variant = new Variant();
                    String varintName = "(" + attr1 + ")";
                    variant.setName(varintName);
                    variant.setAttribute1(attr1);
                    variantList.add(variant);
                }
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                variantAdapter.disableWatcher(false);
            }
        }, 1200);


    }

    @Override
    public void onProductvariantsAdded(ArrayList<Variant> productvariants) {
        // Replaces the saved variants with the list returned by the dialog or edit flow, keeping
        // the same list object that the adapter holds.
        productAddedvariants.clear();
        productAddedvariants.addAll(productvariants);

        // Variants placed here are shown as not closable.
        productVariantAddedAdapter.setClosable(false);
        productVariantAddedAdapter.notifyDataSetChanged();

    }

    /**
     * Fills the edit form from the loaded product. It runs only from onTaxListLoaded, after the
     * taxes exist, and does nothing when product is null.
     */
    private void populateData() {
        if (product != null) {
            edtProductName.setText(product.getProductName());
            String name = UnitDataSource.getInstance(ValredexApplication.getInstance()).getNameUnit(product.getUnit());
            // When the unit abbreviation has no stored name, the text is built from the type and
            // the unit; for example, type "Weight" and unit "kg" show "Weight in kg".
            if (name == null || name.isEmpty()) {
                txtProductUnit.setText(product.getUnitType() + " in " + product.getUnit());
            } else {
                txtProductUnit.setText(name);
            }

            // Keeps the existing image path, so saving without picking a new image sends the
            // current media again.
            filePath = product.getMedia();
            if (product.getCategories() != null && product.getCategories().size() > 0) {
                // The selection now refers to the product's own list, so later changes to the
                // selection act on that list.
                selectedCategory = product.getCategories();
                String categoriesText = selectedCategory.toString();
                // List.toString gives "[A, B]"; removing the brackets shows "A, B".
                categoriesText = categoriesText.replace("[", "").replace("]", "");
                txtProductCategory.setText(categoriesText);
            }
            if (product.getManufactures() != null && product.getManufactures().size() > 0) {
                selectedManufacture = product.getManufactures();
                String manufacturesText = selectedManufacture.toString();
                manufacturesText = manufacturesText.replace("[", "").replace("]", "");
                txtManufacture.setText(manufacturesText);
            }
            if (product.getDistributors() != null && product.getDistributors().size() > 0) {
                selectedDistributors = product.getDistributors();
                String distributorsText = selectedDistributors.toString();
                distributorsText = distributorsText.replace("[", "").replace("]", "");
                txtDistributors.setText(distributorsText);
            }
            if (!TextUtils.isEmpty(product.getMedia())) {
                imgProduct.setImageBitmap(BitmapFactory.decodeFile(product.getMedia()));
            } else {
                TextDrawable drawable;
                // A stored label keeps its stored colour. Otherwise the default green and the
                // first letter of the name are used, so "Tea" shows "T".
                if (product.getProductLabel() != null) {
                    productColor = product.getColor();
                    productLabel = product.getProductLabel();
                } else {
                    productColor = "#5CB979";
                    productLabel = product.getProductName().substring(0, 1);
                }
                drawable = TextDrawable.builder().buildRect(productLabel,
                        Color.parseColor(productColor));
                imgProduct.setImageDrawable(drawable);
            }
            if (product.getHsnCode() != null) {
                edtHsnCode.setText(product.getHsnCode());
            }
            variantList.clear();
            // The precision comes from the product, and watching stays off while variantList is
            // replaced. It is switched back on 1000 ms later.
            variantAdapter.setPrecision(product.getPrecision());
            variantAdapter.disableWatcher(true);
            // When a single variant is edited, only that variant goes into variantList and
            // productAddedvariants is left alone. Otherwise every variant fills both lists.
            if (variantId != null) {
                variantList.addAll(selectedVariant(variantId));
            } else {
                variantList.addAll(product.getVariants());
                onProductvariantsAdded(new ArrayList<>(product.getVariants()));
            }
            variantAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    variantAdapter.disableWatcher(false);
                }
            }, 1000);
        }

    }

    /**
     * Collects the product's variants whose id equals the given id. It returns an empty list when
     * none match and requires product to be set.
     */
    private List<Variant> selectedVariant(String varintId) {
        List<Variant> variants = new ArrayList<>();
        for (Variant variant : product.getVariants()) {
            if (variant.getId().equals(varintId))
                variants.add(variant);
        }
        return variants;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveProduct() {
        // Requires onTaxListLoaded to have run first, since taxListAdapter is created there.
        taxesSelected.clear();
        taxesSelected.addAll(taxListAdapter.getSelectedTaxes());

        int storelocationId = ValredexApplication.getInstance().getSignedInUser().getStorelocationId();
        // An empty name stops the save with a message; no presenter call is made.
        if (edtProductName.getText().toString().isEmpty()) {
            Utility.showToast(this, getString(R.string.enter_product_name));
            return;
        }
        // The label is derived here only if it is still empty, with the same rule as the live text
        // handler. The name is trimmed and split on runs of whitespace, so no word is empty.
        if (productLabel.isEmpty()) {
            // The length test uses the untrimmed text, so "  green   tea" trims and splits to
            // "GT", while "tea" gives "TE".
            if (edtProductName.getText().toString().length() > 1) {
                String[] strings = edtProductName.getText().toString().trim().split("\\s+");
                if (strings.length > 1) {
                    productLabel = strings[0].subSequence(0, 1).toString().toUpperCase()
                            + strings[1].subSequence(0, 1).toString().toUpperCase();
                } else {
                    productLabel = edtProductName.getText().subSequence(0, 2).toString().toUpperCase();
                }
            } else {
                productLabel = edtProductName.getText().subSequence(0, 1).toString().toUpperCase();
            }
        }
        // An existing product with a non-default colour keeps its stored label unless the user
        // picked one in the label dialog during this session.
        if (product != null && product.getColor() != null && !product.getColor().equals("#5CB979")
                && !labelFromDialog)
            productLabel = product.getProductLabel();
        if (product == null) {
            // A new product takes the chosen unit and the generated attributes, or an empty
            // Attributes object when no attributes were generated.
            presenter.saveProduct(edtProductName.getText().toString(), selectedUnitType, selectedUnit,
                    productAddedvariants, storelocationId, filePath, taxesSelected, (attributes == null) ? new Attributes() : attributes,
                    selectedCategory, selectedManufacture, selectedDistributors, productLabel, productColor,
                    edtHsnCode.getText().toString().trim());
        } else {
            // An update keeps the product's stored unit, unit type and attributes and passes the
            // product itself so the presenter can update it.
            presenter.updateProduct(edtProductName.getText().toString(), product.getUnitType(), product.getUnit(),
                    productAddedvariants, storelocationId, filePath, taxesSelected,
                    (product.getAttributes() == null) ? new Attributes() : product.getAttributes(),
                    selectedCategory, selectedManufacture, selectedDistributors, product,
                    productLabel, productColor, edtHsnCode.getText().toString().trim());
        }

    }

    @OnClick(R.id.txtSelectCategory)
    public void callCategoryDialog() {
        // The dialog opens only after the presenter answers through onCategoryLoad.
        presenter.loadCategory();
    }

    /**
     * Adds a blank variant to variantList with zero price and stock. Its UPC is the barcode from
     * the intent, or empty when there is none. Only the inserted last position is notified.
     */
    private void addVariant() {
        Variant variant = new Variant();
        variant.setName("");
        variant.setSku("");
        if (newBarcode != null) {
            variant.setUpc(newBarcode);
        } else
            variant.setUpc("");
        variant.setSellingPrice(0);
        variant.setInventory(0);
        variantList.add(variant);
        variantAdapter.notifyItemInserted(variantList.size() - 1);

    }

    @OnClick(R.id.txt_attribute_addVariant)
    public void openAttributeDialog() {
        // Copies the references from productAddedvariants, so the dialog works on the same Variant
        // objects. The trimmed product name goes with them.
        productvariants.clear();
        productvariants.addAll(productAddedvariants);
        new DailogAddVariant().newInstance(this, productvariants, productAttributeKeyValue, false, newBarcode, edtProductName.getText().toString().trim()).show(getSupportFragmentManager(), "");
    }

    @OnClick(R.id.txt_edit_variant_to_update)
    public  void openAttributeDialogToEditOneVariant(){
        productvariants.clear();

        // Each variant is cloned, so edits in the dialog change the copies in productvariants
        // rather than the saved variants. The dialog opens with the edit flag set and an empty
        // name.
        for(Variant variant : productAddedvariants){
            productvariants.add((Variant)variant.clone());
        }
        new DailogAddVariant().newInstance(this,productvariants, productAttributeKeyValue, true, newBarcode, "").show(getSupportFragmentManager(), "");
    }

    @Override
    public void distributorsSelected(List<String> distributors) {
        // Adds the new picks and removes duplicates through a HashSet, which loses the order. The
        // text shows only the list just returned: with [A] already chosen and [B, A] returned, the
        // selection is A and B in hash order and the text reads "B, A".
        selectedDistributors.addAll(distributors);
        Set<String> strings = new HashSet<>();
        strings.addAll(selectedDistributors);

        selectedDistributors.clear();
        selectedDistributors.addAll(strings);
        String distributorsText = distributors.toString();
        distributorsText = distributorsText.replace("[", "").replace("]", "");
        txtDistributors.setText(distributorsText);
    }

    @Override
    public void manufactureSelected(List<String> manufactures) {
        // Merges and removes duplicates the same way as distributors, and likewise shows only the
        // names just returned.
        selectedManufacture.addAll(manufactures);
        Set<String> strings = new HashSet<>();
        strings.addAll(selectedManufacture);

        selectedManufacture.clear();
        selectedManufacture.addAll(strings);
        String manufacturesText = manufactures.toString();
        manufacturesText = manufacturesText.replace("[", "").replace("]", "");
        txtManufacture.setText(manufacturesText);
    }

    @OnClick(R.id.txtSelectDistributor)
    public void openDistributorDialog() {
        // The dialog opens with the current selection passed to it.
        DialogDistributorsSelection dialogDistributors = DialogDistributorsSelection.newInstance(selectedDistributors);
        dialogDistributors.show(getSupportFragmentManager(), "dialogDistributors");
    }

    @OnClick(R.id.txtSelectManufacture)
    public void openManufactureDialog() {
        // Skips opening the dialog on an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        DialogManufactureSelection dialogManufactureSelection = DialogManufactureSelection.newInstance(selectedManufacture);
        dialogManufactureSelection.show(getSupportFragmentManager(), "dialogManufacture");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @OnClick(R.id.txtReadImage)
    public void captureImage() {

        // requestEach emits one result per permission. The capture dialog opens only when the
        // camera is granted; a denial does nothing.
        new RxPermissions(this)
                .requestEach(Manifest.permission.CAMERA)

                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            try {
                                CaptureImageDialog captureImageDialog = new CaptureImageDialog();
                                captureImageDialog.show(getSupportFragmentManager(), "CaptureImageDialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onImageCaptured(String filePath, int type) {
        // The parameter shadows the field, so this. is needed to store the new path before the
        // preview is redrawn.
        this.filePath = filePath;
        imgProduct.setImageBitmap(BitmapFactory.decodeFile(filePath));
    }

    @OnClick(R.id.txtChooseImage)
    public void choseImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The chosen image returns in onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @OnClick(R.id.txtAddTax)
    public void addTax() {
        // Opens the tax dialog with a blank tax, position -1 and scope "Custom". A confirmed tax
        // comes back through confirmTax.
        DialogEditTax dialogEditTax = DialogEditTax.newInstance(new Tax(), -1, "Custom");
        dialogEditTax.show(getSupportFragmentManager(), "dialogEditTax");
    }

    @OnClick(R.id.txtSelectUnit)
    public void selectUnit() {
        // The unit dialog opens from onProductUnitsLoaded once the presenter has the units.
        presenter.loadUnitsForProduct();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v(getClass().getName(), requestCode + "");
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image is compressed on the io scheduler, and filePath and the preview are
        // updated on the main thread once the compressed file is ready.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            try {
                Compressor.getDefault(this).compressToFileAsObservable(FileUtil.from(this, data.getData()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String filePath) {
                                AddProductsActivity.this.filePath = filePath;
                                Logger.v("AddProductActivity", "File Path " + filePath);
                                imgProduct.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed compression is only printed, so the previous image and
                                // path remain.
                                throwable.printStackTrace();
                            }
                        });
            } catch (Exception e) {
                // Catches failures that happen before the stream starts, such as copying the
                // picked content to a file.
                Log.e("Exception", e.getMessage());
            }
        }
    }

    @Override
    public void saveProductSuccess(String action) {
        Log.w(TAG, "action : " + action);
        if (action.equalsIgnoreCase("post")) {
            Utility.showToast(this, getString(R.string.product_added_successfully));
            ValredexApplication.getInstance().trackScreenView("Product Added");
        } else {
            Utility.showToast(this, getString(R.string.product_updated_successful));
            ValredexApplication.getInstance().trackScreenView("Product Updated");
        }
        setResult(RESULT_OK);
        SyncUtils.triggerRefresh(1);
        finish();
    }

    @Override
    public void saveProductFailed(String error) {
        Utility.showToast(this, error);
    }

    @Override
    public void onTaxListLoaded(List<Tax> taxes) {
        // Appends rather than replaces the rows, so each load adds to what is already listed.
        taxList.addAll(taxes);
        taxListAdapter = new TaxListAdapter(this, taxList);
        // In edit mode the product's custom-scope taxes are added as rows and its taxes are
        // preselected. The form is filled only here, after the tax adapter exists.
        if (product != null && product.getTaxes() != null) {
            for (Tax tax : product.getTaxes()) {
                if (tax.getTaxScope().equals("Custom")) {
                    taxList.add(tax);
                }
            }
            taxListAdapter.setSelectedTaxSet(product.getTaxes());
            populateData();
        }

        taxListAdapter.setCallBack(new TaxListAdapter.IRemoveTaxCallBack() {
            @Override
            public void removeTaxAtIndex(int pos) {
                // The presenter removes the tax using the row's id, status and position. The row
                // disappears only when onTaxRemovedSuccessfully is called.
                presenter.removeTax(taxList.get(pos).getTaxId(), taxList.get(pos).getStatus(), pos);
            }
        });
        listViewTaxes.setAdapter(taxListAdapter);
        // The list view's height is set from taxList.size() + 1 rows, because the list does not
        // scroll on its own inside the form.
        Utility.setListViewHeightBasedOnChildren(listViewTaxes, taxList.size() + 1);
    }

    @Override
    public void onCategoryLoad(ArrayList<String> categories) {
        DialogCategorySelection dialogCategorySelection;
        // When editing, the dialog opens with a copy of the product's categories preselected;
        // otherwise it opens with none.
        if (product != null && product.getCategories() != null)
            dialogCategorySelection = DialogCategorySelection.newInstance(
                    new ArrayList<>(product.getCategories()), 2, true);
        else
            dialogCategorySelection = DialogCategorySelection.newInstance(new ArrayList<>(), 2, true);
        dialogCategorySelection.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onProductUnitsLoaded(List<Unit> units) {
        // Avoids showing a dialog after the activity has started finishing, since the units arrive
        // asynchronously.
        if (isFinishing()) {
            return;
        }
        DialogProductUnit dialogProductUnit = DialogProductUnit.newInstanceForProductUnit(units, 1);
        dialogProductUnit.show(getSupportFragmentManager(), "dialogProductUnit");
    }

    @Override
    public void confirmTax(Tax tax, int position) {
        // A new tax is both listed and marked selected, so the next save includes it.
        taxList.add(tax);
        taxListAdapter.getSelectedTaxes().add(tax);
        taxListAdapter.notifyDataSetChanged();
        Utility.setListViewHeightBasedOnChildren(listViewTaxes, taxList.size() + 1);
    }

    @Override
    public void categorySelected(List<Category> categories) {
        // Replaces the whole selection with the category names returned, unlike manufacturers and
        // distributors, which merge. In edit mode this clears and refills the list taken from the
        // product.
        selectedCategory.clear();
        for (Category category : categories) {
            selectedCategory.add(category.getCategoryName());
        }
        String categoriesText = selectedCategory.toString();
        categoriesText = categoriesText.replace("[", "").replace("]", "");
        txtProductCategory.setText(categoriesText);
    }

    @Override
    public void onTaxRemovedSuccessfully(int pos) {
        // pos must still index the same row it had when the removal was requested.
        taxList.remove(pos);
        taxListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Builds a new spinner that cannot be cancelled each time this is called, and keeps only
        // the latest one in progressDialog.
        progressDialog =
                ProgressView.create(this)
                        .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                        .setLabel(getString(R.string.saving_product))
                        .setDimAmount(0.5f)
                        .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Safe when showLoading never ran or the dialog is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onProductLoaded(Product product) {
        // The product must be stored before the tax load, because onTaxListLoaded reads it to
        // preselect taxes and fill the form.
        this.product = product;
        presenter.loadTaxes(null);
    }

    @Override
    public void handleCallbackForProductUnit(Unit unit) {
        // These two values are what a new product is saved with; the adapter is refreshed so
        // amounts use the unit's precision.
        selectedUnit = unit.getAbbreviation();
        selectedUnitType = unit.getUnitTypeName();

        txtProductUnit.setText(unit.getUnitName());

        if (variantAdapter != null) {
            variantAdapter.setPrecision(unit.getPrecision());
            variantAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void callbackForSetLabel(String color, String label) {
        // A label from the dialog wins over the stored product label on save. Color.parseColor
        // throws IllegalArgumentException for a colour string it cannot parse.
        productLabel = label;
        productColor = color;
        labelFromDialog = true;

        TextDrawable drawable = TextDrawable.builder().buildRect(
                label,
                Color.parseColor(color));
        imgProduct.setImageDrawable(drawable);

    }

    @Override
    public void openScannerForBarcode(int pos) {
        // Records which variant the barcode is for. The user setting chooses between the camera
        // scanner, which needs the camera permission, and the external scanner dialog, which does
        // not.
        barcodePosition = pos;
        if (UserSettings.getInstance().isScanBarcodeThroughCamera()) {
            new RxPermissions(AddProductsActivity.this)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                scanBarcodeDialog = new ScanBarcodeDialog();
                                scanBarcodeDialog.setCallback(presenter);
                                scanBarcodeDialog.setCancelable(true);
                                scanBarcodeDialog.show(getSupportFragmentManager(), "scanBarcodeFragment");
                            }
                        }
                    });
        } else {
            scanExternalBarcode = new ScanExternalBarcode();
            scanExternalBarcode.setCallback(presenter);
            scanExternalBarcode.setCancelable(true);
            scanExternalBarcode.show(getSupportFragmentManager(), "ScanExternalBarcode");
        }
    }

    @Override
    public void onBarcodeCaptured(String barcode) {
        // Closes whichever scanner dialogs have been created, since either kind may be open.
        if (scanBarcodeDialog != null)
            scanBarcodeDialog.closeDialog();
        if(scanExternalBarcode != null)
            scanExternalBarcode.closeDialog();
        Log.w(TAG, "onBarcodeCaptured : " + barcode);
        // The barcode is written into productvariants at the recorded position, and only while the
        // dialog adapter is set.
        if(productVariantDialogAdapter !=null){
            productvariants.get(barcodePosition).setUpc(barcode);
            productVariantDialogAdapter.notifyItemInserted(barcodePosition);
            productVariantDialogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProductAttributtesLoaded(ArrayList<ProductAttribute> productAttribute) {
        // Keeps only attributes whose status is "1" (any letter case) and builds the empty
        // key-value list from them. Any exception in the method is logged, and the remaining steps
        // are skipped.
        productAttributes.clear();
        try {
            for (ProductAttribute attribute : productAttribute) {
                if (attribute.getStatus().equalsIgnoreCase("1"))
                    productAttributes.add(attribute);
            }
            productAttributeKeyValue.clear();
            for (ProductAttribute productAttribute1 : productAttributes) {
                KeyValue keyValue = new KeyValue(productAttribute1.getClassificationLabel(), "", productAttribute1.getIsRequired());
                productAttributeKeyValue.add(keyValue);
            }
            ArrayList<Attribute> attributes = new ArrayList<>();
            if (product.getAttributes() == null) {
                product.setAttributes(new Attributes());
            }
            if (product != null && product.getAttributes() != null) {
                // The product's attributes are turned into JSON with Gson so they can be read by
                // key. Keys attribute1 up to attributeN are checked, where N is the size of the
                // unfiltered list, and each key found becomes an Attribute tagged with its number.
                String attributeJson = new Gson().toJson(product.getAttributes());

                try {
                    JSONObject jsonObject = new JSONObject(attributeJson);
                    for (int i = 1; i <= productAttribute.size(); i++) {
                        if (jsonObject.has("attribute" + i)) {
                            JSONObject attributeJsonObject = jsonObject.getJSONObject("attribute" + i);
                            Attribute attribute = new Gson().fromJson(attributeJsonObject.toString(), Attribute.class);
                            attribute.setIndex(i);
                            attributes.add(attribute);
                            Log.d("attributeJsonObject", attribute.toString());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < product.getVariants().size(); i++) {
                    Variant variant = product.getVariants().get(i);
                    // Only the variant whose id equals variantId is used.
                    // String.equalsIgnoreCase(null) returns false, so nothing matches when no
                    // variantId was given.
                    if (variant.getVariantId().equalsIgnoreCase(variantId)) {
                        selectedVariantIndex = i;

                        variant.setProductAttributeKeyValue(productAttributeKeyValue);

                        ArrayList<KeyValue> updatedKeyVale = new ArrayList<>();
                        for (KeyValue keyValue : variant.getProductAttributeKeyValue()) {
                            for (Attribute attribute : attributes) {
                                // Keys match attribute names without regard to case, and the value
                                // comes from the numbered slot. For example, key "Color" matching
                                // attribute2 named "color" takes getAttribute2().
                                if (keyValue.getKey().equalsIgnoreCase(attribute.getName())) {
                                    if (selectedVariantIndex != -1) {
                                        keyValue.setValue(selectAttrributeValue(variant, attribute.getIndex()));
                                    }
                                    break;
                                }
                            }
                        }

                        ArrayList<Variant> variants = new ArrayList<>();
                        variants.add(variant);
                        // The matched variant alone becomes the saved list, and the button for
                        // editing that one variant is shown.
                        onProductvariantsAdded(variants);
                        txtEditVariantToUpdate.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            }


            // When no attributes were loaded, the list of parsed attributes is empty (the loop
            // above ran zero times), so the matched variant keeps empty values but is still shown
            // on its own.
            if (productAttribute.size() == 0) {
                for (int i = 0; i < product.getVariants().size(); i++) {
                    Variant variant = product.getVariants().get(i);
                    if (variant.getVariantId().equalsIgnoreCase(variantId)) {
                        selectedVariantIndex = i;

                        variant.setProductAttributeKeyValue(productAttributeKeyValue);

                        for (KeyValue keyValue : variant.getProductAttributeKeyValue()) {
                            for (Attribute attribute : attributes) {
                                if (keyValue.getKey().equalsIgnoreCase(attribute.getName())) {
                                    if (selectedVariantIndex != -1) {
                                        keyValue.setValue(selectAttrributeValue(variant, attribute.getIndex()));
                                    }
                                }
                            }
                        }
                        ArrayList<Variant> variants = new ArrayList<>();
                        variants.add(variant);
                        onProductvariantsAdded(variants);
                        txtEditVariantToUpdate.setVisibility(View.VISIBLE);

                    }
                }
            }

        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Maps an attribute number from 1 to 21 to the matching getter on the variant. Any other
     * number returns "". For example, 3 returns getAttribute3().
     */
    String selectAttrributeValue(Variant variant, int attributeNumber) {
        String attributeValue = "";
        switch (attributeNumber) {
            case 1:
                attributeValue = variant.getAttribute1();
                break;
            case 2:
                attributeValue = variant.getAttribute2();
                break;
            case 3:
                attributeValue = variant.getAttribute3();
                break;
            case 4:
                attributeValue = variant.getAttribute4();
                break;
            case 5:
                attributeValue = variant.getAttribute5();
                break;
            case 6:
                attributeValue = variant.getAttribute6();
                break;
            case 7:
                attributeValue = variant.getAttribute7();
                break;
            case 8:
                attributeValue = variant.getAttribute8();
                break;
            case 9:
                attributeValue = variant.getAttribute9();
                break;
            case 10:
                attributeValue = variant.getAttribute10();
                break;
            case 11:
                attributeValue = variant.getAttribute11();
                break;
            case 12:
                attributeValue = variant.getAttribute12();
                break;
            case 13:
                attributeValue = variant.getAttribute13();
                break;
            case 14:
                attributeValue = variant.getAttribute14();
                break;
            case 15:
                attributeValue = variant.getAttribute15();
                break;
            case 16:
                attributeValue = variant.getAttribute16();
                break;
            case 17:
                attributeValue = variant.getAttribute17();
                break;
            case 18:
                attributeValue = variant.getAttribute18();
                break;
            case 19:
                attributeValue = variant.getAttribute19();
                break;
            case 20:
                attributeValue = variant.getAttribute20();
                break;
            case 21:
                attributeValue = variant.getAttribute21();
                break;
        }
        return attributeValue;
    }

    @Override
    public void removeTax(int pos) {

    }
}
