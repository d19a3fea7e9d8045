/*
 * Dialog fragment in which the user edits up to three product attributes and sends the result to
 * the hosting activity. Each attribute is a row with a name field and a list of values.
 * onCreateView always fills the first row and fills the second and third only when the passed
 * Attributes has them; absent rows are removed from parentLayout. addNewAttribute puts a removed
 * row back and the delete icons take rows out again, while numberOfAttributes, attributesPresent
 * and attributesName are kept in step by these methods and the name watchers. confirm checks that
 * state and the value adapters, packs the filled rows into a new Attributes without gaps, passes
 * it to the activity and dismisses.
 */
package com.valredex.payments.customview.dialogs.variant;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.inventory_manage.view.adapter.WrapContentLinearLayoutManager;
import com.valredex.payments.model.inventory.Attribute;
import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;

public class DialogVariantHelper extends DialogFragment {

    /**
     * Values used to pre-fill the rows, read back from the arguments; null means the dialog starts
     * with one blank row.
     */
    private Attributes attributes;
    LinearLayout parentLayout;
    View attribute1;
    View attribute2;
    View attribute3;
    View txtAddNewAttribute;
    private EditText edtAttributeName1;
    private EditText edtAttributeName2;
    private EditText edtAttributeName3;
    private RecyclerView rvAttributeValue1;
    private RecyclerView rvAttributeValue2;
    private RecyclerView rvAttributeValue3;

    ImageView imgDeleteAttribute1;
    ImageView imgDeleteAttribute2;
    ImageView imgDeleteAttribute3;

    /**
     * Per-slot flag: 1 while that row's view is set up and in parentLayout, 0 after its delete
     * icon has removed it.
     */
    int[] attributesPresent = new int[3];
    // 0 : attribute1 //1: attribute2 // 2: attribute3

    String[] attributesName = new String[3];
    /**
     * Count of rows shown, kept between 1 and 3: delete on the last row only clears its name, and
     * the add control is hidden once the count reaches 3.
     */
    int numberOfAttributes=1;

    private AttributesAdapter attributesAdapter1;
    private AttributesAdapter attributesAdapter2;
    private AttributesAdapter attributesAdapter3;

   /**
    * The hosting activity, cast in onCreate and again in onCreateView; it receives the object
    * built by confirm.
    */
   private IDialogVariantCallback callback;
    public interface IDialogVariantCallback{
        void productAttributes(Attributes attributes);
    }
   /**
    * Stores attributes under the "attribute" key that onCreateView reads back; passing null gives
    * a dialog with a single blank row.
    */
   public static DialogVariantHelper newInstance(Attributes attributes){
        Bundle args = new Bundle();
       DialogVariantHelper fragment = new DialogVariantHelper();
        args.putParcelable("attribute",attributes);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_varaint,container,false);
        ButterKnife.bind(this,view);

        callback = (IDialogVariantCallback) getActivity();
        attributes = getArguments().getParcelable("attribute");
        // The fragment is retained across configuration changes, so its fields survive while the
        // view is rebuilt; these resets make the counters match the freshly inflated rows.
        numberOfAttributes = 1;
        attributesPresent = new int[3];
        attributesName = new String[3];
        // The first row is always set up; setUpAttribute1 itself pre-fills it when attributes has
        // an attribute1.
        setUpAttribute1();
        //Pre-populating attributes
        if(attributes!=null) {
            //Building attribute structure
            if (attributes.getAttribute2() == null) {
                // Absent rows are taken out of the layout rather than hidden, so addNewAttribute
                // can insert them again by index.
                parentLayout.removeView(attribute2);
            } else {
                setUpAttribute2();
                numberOfAttributes++;
            }
            if (attributes.getAttribute3() == null) {
                parentLayout.removeView(attribute3);
            } else {
                setUpAttribute3();
                numberOfAttributes++;
            }
            // Example: with attribute2 and attribute3 both present the count goes 1, 2, 3, so no
            // further row can be added.
            if (numberOfAttributes == 3) {
                txtAddNewAttribute.setVisibility(View.INVISIBLE);
            }
        }else{
            parentLayout.removeView(attribute2);
            parentLayout.removeView(attribute3);
        }

        return view;
    }

    /**
     * Finds the row's child views, wires delete and name-change handling, then pre-fills the row
     * from attributes.
     */
    private void setUpAttribute1(){
        attribute1.setVisibility(View.VISIBLE);
        attributesPresent[0]=1;
        edtAttributeName1 = (EditText) ButterKnife.findById(attribute1,R.id.edtAttributeName);
        rvAttributeValue1 = (RecyclerView) ButterKnife.findById(attribute1,R.id.rvAttributeValues);
        imgDeleteAttribute1 = ButterKnife.findById(attribute1,R.id.imgDeleteAttribute);

        imgDeleteAttribute1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one row left the row stays and only its name is cleared; through the
                // watcher this hides its values and empties attributesName[0].
                if(numberOfAttributes==1){
                    edtAttributeName1.setText("");
                }else{
                    // Removing the row frees its slot for addNewAttribute and shows the add
                    // control again, and the empty name keeps confirm's any-name check from
                    // counting this row.
                    numberOfAttributes--;
                    attributesPresent[0]=0;
                    parentLayout.removeView(attribute1);

                    txtAddNewAttribute.setVisibility(View.VISIBLE);
                    attributesName[0]="";
                }
            }
        });
        edtAttributeName1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty name hides the value list; any other edit installs a new adapter seeded
                // with one empty string, so each keystroke replaces the previous adapter and its
                // list.
                if(edtAttributeName1.getText().length()==0){
                    rvAttributeValue1.setVisibility(View.GONE);
                }else {
                    ArrayList<String> listAttribute = new ArrayList<>();
                    listAttribute.add("");
                    attributesAdapter1 = new AttributesAdapter(listAttribute);

                    rvAttributeValue1.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                    rvAttributeValue1.setAdapter(attributesAdapter1);
                    rvAttributeValue1.setVisibility(View.VISIBLE);

                }
                // Mirrors the current name so confirm can check whether any row has one.
                attributesName[0] = edtAttributeName1.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Fires the watcher with empty text, which hides the value list and resets
        // attributesName[0] before any pre-fill.
        edtAttributeName1.setText("");

        if(attributes!=null) {
            if(attributes.getAttribute1()!=null){
                edtAttributeName1.setText(attributes.getAttribute1().getName());
                // Must follow setText: the non-empty name fires the watcher, which builds
                // attributesAdapter1, and the stored values are added to that new adapter.
                attributesAdapter1.addList(attributes.getAttribute1().getValues());
            }
        }



    }
    /**
     * Same wiring as setUpAttribute1, for the second row and slot 1 of the shared arrays.
     */
    private void setUpAttribute2(){
        attribute2.setVisibility(View.VISIBLE);
        attributesPresent[1]=1;
        edtAttributeName2 = (EditText) ButterKnife.findById(attribute2,R.id.edtAttributeName);
        imgDeleteAttribute2 = ButterKnife.findById(attribute2,R.id.imgDeleteAttribute);
        rvAttributeValue2 = ButterKnife.findById(attribute2,R.id.rvAttributeValues);
        imgDeleteAttribute2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(numberOfAttributes==1){
                    edtAttributeName2.setText("");
                }else{
                    numberOfAttributes--;
                    attributesPresent[1]=0;
                    parentLayout.removeView(attribute2);

                    txtAddNewAttribute.setVisibility(View.VISIBLE);
                    attributesName[1]="";
                }
            }
        });

        edtAttributeName2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(edtAttributeName2.getText().length()>0){
                    ArrayList<String> listAttribute = new ArrayList<>();
                    listAttribute.add("");
                    attributesAdapter2 = new AttributesAdapter(listAttribute);

                    rvAttributeValue2.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                    rvAttributeValue2.setAdapter(attributesAdapter2);
                    rvAttributeValue2.setVisibility(View.VISIBLE);
                }else{
                    rvAttributeValue2.setVisibility(View.GONE);
                }
                attributesName[1] = edtAttributeName2.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtAttributeName2.setText("");
        if(attributes!=null) {
            if(attributes.getAttribute2()!=null) {
                edtAttributeName2.setText(attributes.getAttribute2().getName());
                attributesAdapter2.addList(attributes.getAttribute2().getValues());
            }
        }




    }
    /**
     * Same wiring for the third row and slot 2 of the shared arrays.
     */
    private void setUpAttribute3(){
        attribute3.setVisibility(View.VISIBLE);
        attributesPresent[2]=1;
        edtAttributeName3 = (EditText) ButterKnife.findById(attribute3,R.id.edtAttributeName);
        imgDeleteAttribute3 = ButterKnife.findById(attribute3,R.id.imgDeleteAttribute);
        rvAttributeValue3 = ButterKnife.findById(attribute3,R.id.rvAttributeValues);
        imgDeleteAttribute3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(numberOfAttributes==1){
                    edtAttributeName3.setText("");
                }else{
                    numberOfAttributes--;
                    attributesPresent[2]=0;
                    parentLayout.removeView(attribute3);

                    txtAddNewAttribute.setVisibility(View.VISIBLE);
                    attributesName[2]="";
                }
            }
        });
        edtAttributeName3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(edtAttributeName3.getText().length()>0){
                    ArrayList<String> listAttribute = new ArrayList<>();
                    listAttribute.add("");
                    attributesAdapter3 = new AttributesAdapter(listAttribute);

                    rvAttributeValue3.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                    rvAttributeValue3.setAdapter(attributesAdapter3);
                    rvAttributeValue3.setVisibility(View.VISIBLE);
                }else{
                    rvAttributeValue3.setVisibility(View.GONE);
                }
                attributesName[2] = edtAttributeName3.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if(attributes!=null) {
            if(attributes.getAttribute3() !=null){
                edtAttributeName3.setText(attributes.getAttribute3().getName());
                attributesAdapter3.addList(attributes.getAttribute3().getValues());
            }
        }



    }
    /**
     * Removes the title bar and makes the window background transparent so only the inflated
     * layout is drawn; requestFeature is called here, before the dialog gets its content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart, when the dialog window exists.
        if (getDialog() != null) {

            // Example: a 1080 x 1920 display gives a window of 1026 x 1728 pixels, that is 95% and
            // 90% truncated to int.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);

            getDialog().getWindow().setLayout((int) (width * 0.95), (int) (height * 0.90));
        }
    }
    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message stops the dialog from being
        // dismissed when its view is destroyed during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void closeDialog(){
        dismiss();
    }
    /**
     * Validates in stages: at least one name must be recorded in attributesName, then each present
     * row with a non-blank name must have more than one adapter item, and then rows are packed
     * into the first free attribute slot.
     */
    public void confirm(){

        boolean shouldSave = false;
        // attributesName entries start as null and become "" on delete; TextUtils.isEmpty treats
        // both as empty.
        for(String string : attributesName){
            if(!TextUtils.isEmpty(string)){
                shouldSave=true;
                break;
            }
        }
        if(!shouldSave){
            Utility.showToast(getActivity(),getActivity().getString(R.string.please_enter_one_attribute));
            return;
        }
        Attributes attributes1= new Attributes();
        // Rows whose slot was removed or whose name is only spaces are skipped; the name is stored
        // untrimmed.
        if(attributesPresent[0]==1 && !TextUtils.isEmpty(edtAttributeName1.getText().toString().trim())){
            // The adapter is seeded with one empty entry; a count of one or less shows a toast and
            // returns without sending anything.
            if(attributesAdapter1.getItemCount()<=1){
                Utility.showToast(getActivity(),getActivity().getString(R.string.please_enter_one_attribute));
                return;
            }
            Attribute attribute = new Attribute();
            attribute.setName(edtAttributeName1.getText().toString());
            attribute.setValues(attributesAdapter1.getListOfAttributeValue());
            attributes1.setAttribute1(attribute);
        }
        if(attributesPresent[1]==1 && !TextUtils.isEmpty(edtAttributeName2.getText().toString().trim())){
            if(attributesAdapter2.getItemCount()<=1){
                Utility.showToast(getActivity(),getActivity().getString(R.string.please_enter_one_attribute));
                return;
            }
            Attribute attribute = new Attribute();
            attribute.setName(edtAttributeName2.getText().toString());
            attribute.setValues(attributesAdapter2.getListOfAttributeValue());
            // Fills the lowest empty slot so rows are packed without gaps: if row 1 was deleted,
            // rows 2 and 3 come back as attribute1 and attribute2.
            if(attributes1.getAttribute1() ==null){
                attributes1.setAttribute1(attribute);
            }else if(attributes1.getAttribute2() ==null){
                attributes1.setAttribute2(attribute);
            }else{
                attributes1.setAttribute3(attribute);
            }

        }
        if(attributesPresent[2]==1 && !TextUtils.isEmpty(edtAttributeName3.getText().toString().trim())){
            if(attributesAdapter3.getItemCount()<=1){
                Utility.showToast(getActivity(),getActivity().getString(R.string.please_enter_one_attribute));
                return;
            }
            Attribute attribute = new Attribute();
            attribute.setName(edtAttributeName3.getText().toString());
            attribute.setValues(attributesAdapter3.getListOfAttributeValue());
            if(attributes1.getAttribute1() ==null){
                attributes1.setAttribute1(attribute);
            }else if(attributes1.getAttribute2() ==null){
                attributes1.setAttribute2(attribute);
            }else{
                attributes1.setAttribute3(attribute);
            }
        }
        // Hands the newly built object, not the one passed in, to the activity and then closes the
        // dialog.
        callback.productAttributes(attributes1);
        dismiss();

    }

    /**
     * Re-inserts the lowest-numbered removed row at child index numberOfAttributes and sets it up
     * again; when all three rows are present nothing is added.
     */
    public void addNewAttribute(){
        txtAddNewAttribute.setEnabled(false);
        if(attributesPresent[0]==0){
            // Example: with only row 2 shown (count 1), row 1 is inserted at index 1 and the count
            // becomes 2.
            parentLayout.addView(attribute1,numberOfAttributes);
            setUpAttribute1();
            numberOfAttributes++;
        }else if(attributesPresent[1]==0){
            parentLayout.addView(attribute2,numberOfAttributes);
            setUpAttribute2();
            numberOfAttributes++;
        } else if(attributesPresent[2]==0){
            parentLayout.addView(attribute3,numberOfAttributes);
            setUpAttribute3();
            numberOfAttributes++;
        }
        txtAddNewAttribute.setEnabled(true);
        if(numberOfAttributes==3){
            txtAddNewAttribute.setVisibility(View.INVISIBLE);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, and with it attributes and the counters, across configuration
        // changes; onCreateView resets the counters for each new view.
        setRetainInstance(true);
        // Fails early with a clearer message when the hosting activity does not implement
        // IDialogVariantCallback.
        try {
            callback  = (IDialogVariantCallback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Activity must implement DialogClickListener interface");
        }
    }
}
