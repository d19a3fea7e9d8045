/*
 * Wires the account verification fragment's views and click handlers by layout id, and undoes that
 * wiring later. The constructor looks up each id in the inflated layout. Text and image views are
 * stored in the fragment's fields. Clickable views get a listener that forwards to a fragment
 * method, and the view is also kept here. unbind must run at most once after the constructor. It
 * nulls the fragment's fields and removes every listener, so the fragment's views and handlers are
 * only usable between the two calls.
 */
package com.valredex.payments.accounts.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class VerificationAccountFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields and handlers are wired; set to null by unbind, which is how a second
     * unbind is detected.
     */
    private VerificationAccountFragment target;

    /**
     * Views kept only so unbind can detach their click listeners; the four image views get no
     * listener and so have no entry here.
     */
    private View txtSelectIDProofView;
    private View txtSelectCompanyProofView;
    private View txtSelectBankProofView;
    private View txtSelectAddressProofView;
    private View txtHelpPanView;
    private View txtHelpVatView;
    private View txtHelpChequeView;
    private View txtHelpAddressView;
    private View txtCameraForPanView;
    private View txtCameraForVatView;
    private View txtCameraForChequeView;
    private View txtCameraForAddressView;
    private View txtGalleryForChequeView;
    private View txtGalleryForVatView;
    private View txtGalleryForPanView;
    private View txtGalleryForAddressView;
    private View txredtView;

    /**
     * source must be the inflated fragment layout. Each lookup throws IllegalStateException if the
     * id is missing, and castView also throws if the view has another type, so a layout change
     * that drops or renames any of these ids fails here at bind time.
     */
    public VerificationAccountFragment_ViewBinding(final VerificationAccountFragment target, View source) {
        this.target = target;

        View view;
        // All four select-proof views send clicks to the same selectDocumentSubType, passing the
        // clicked view so the fragment can tell them apart by id.
        view = Utils.findRequiredView(source, R.id.txtSelectIDProof, "field 'txtSelectIDProof' and method 'selectDocumentSubType'");
        target.txtSelectIDProof = Utils.castView(view, R.id.txtSelectIDProof, "field 'txtSelectIDProof'", TextView.class);
        txtSelectIDProofView = view;
        // After one debounced click, further clicks on any debounced listener are ignored until
        // the main thread loop runs again, so a double tap does not start a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDocumentSubType(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtSelectCompanyProof, "field 'txtSelectCompanyProof' and method 'selectDocumentSubType'");
        target.txtSelectCompanyProof = Utils.castView(view, R.id.txtSelectCompanyProof, "field 'txtSelectCompanyProof'", TextView.class);
        txtSelectCompanyProofView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDocumentSubType(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtSelectBankProof, "field 'txtSelectBankProof' and method 'selectDocumentSubType'");
        target.txtSelectBankProof = Utils.castView(view, R.id.txtSelectBankProof, "field 'txtSelectBankProof'", TextView.class);
        txtSelectBankProofView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDocumentSubType(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtSelectAddressProof, "field 'txtSelectAddressProof' and method 'selectDocumentSubType'");
        target.txtSelectAddressProof = Utils.castView(view, R.id.txtSelectAddressProof, "field 'txtSelectAddressProof'", TextView.class);
        txtSelectAddressProofView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDocumentSubType(p0);
            }
        });
        // Image views are fields only, with no click handling; field names and ids differ, e.g.
        // imgIdProof reads R.id.imgPanCard and imgBankProof reads R.id.imgCheque.
        target.imgIdProof = Utils.findRequiredViewAsType(source, R.id.imgPanCard, "field 'imgIdProof'", ImageView.class);
        target.imgCompanyProof = Utils.findRequiredViewAsType(source, R.id.imgVat, "field 'imgCompanyProof'", ImageView.class);
        target.imgBankProof = Utils.findRequiredViewAsType(source, R.id.imgCheque, "field 'imgBankProof'", ImageView.class);
        target.imgAddressProof = Utils.findRequiredViewAsType(source, R.id.imgAddress, "field 'imgAddressProof'", ImageView.class);
        // The support view lives under id txredt but is stored in field help; its handler
        // openSupport takes no view argument.
        view = Utils.findRequiredView(source, R.id.txredt, "field 'help' and method 'openSupport'");
        target.help = Utils.castView(view, R.id.txredt, "field 'help'", TextView.class);
        txredtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSupport();
            }
        });
        // Help, camera and gallery views are bound for clicks only. The fragment gets no field for
        // them, just the view passed to openHelp, captureImage or choseImage, from which it must
        // work out which document row was tapped.
        view = Utils.findRequiredView(source, R.id.txtHelpPan, "method 'openHelp'");
        txtHelpPanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openHelp(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtHelpVat, "method 'openHelp'");
        txtHelpVatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openHelp(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtHelpCheque, "method 'openHelp'");
        txtHelpChequeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openHelp(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtHelpAddress, "method 'openHelp'");
        txtHelpAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openHelp(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtCameraForPan, "method 'captureImage'");
        txtCameraForPanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.captureImage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtCameraForVat, "method 'captureImage'");
        txtCameraForVatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.captureImage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtCameraForCheque, "method 'captureImage'");
        txtCameraForChequeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.captureImage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtCameraForAddress, "method 'captureImage'");
        txtCameraForAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.captureImage(p0);
            }
        });
        // The gallery views are bound in a different order from the camera views; the order has no
        // effect because each id gets its own listener.
        view = Utils.findRequiredView(source, R.id.txtGalleryForCheque, "method 'choseImage'");
        txtGalleryForChequeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseImage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtGalleryForVat, "method 'choseImage'");
        txtGalleryForVatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseImage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtGalleryForPan, "method 'choseImage'");
        txtGalleryForPanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseImage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtGalleryForAddress, "method 'choseImage'");
        txtGalleryForAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseImage(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local and clears the field before any other work, so a second call
        // throws instead of running again.
        VerificationAccountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields the constructor set are nulled, so the fragment holds no views from a
        // destroyed layout; code in the fragment must not use them after this point.
        target.txtSelectIDProof = null;
        target.txtSelectCompanyProof = null;
        target.txtSelectBankProof = null;
        target.txtSelectAddressProof = null;
        target.imgIdProof = null;
        target.imgCompanyProof = null;
        target.imgBankProof = null;
        target.imgAddressProof = null;
        target.help = null;

        // Removing each listener drops the anonymous class's reference to the fragment. Every
        // stored view is non-null here because the constructor either set all of them or threw.
        txtSelectIDProofView.setOnClickListener(null);
        txtSelectIDProofView = null;
        txtSelectCompanyProofView.setOnClickListener(null);
        txtSelectCompanyProofView = null;
        txtSelectBankProofView.setOnClickListener(null);
        txtSelectBankProofView = null;
        txtSelectAddressProofView.setOnClickListener(null);
        txtSelectAddressProofView = null;
        txredtView.setOnClickListener(null);
        txredtView = null;
        txtHelpPanView.setOnClickListener(null);
        txtHelpPanView = null;
        txtHelpVatView.setOnClickListener(null);
        txtHelpVatView = null;
        txtHelpChequeView.setOnClickListener(null);
        txtHelpChequeView = null;
        txtHelpAddressView.setOnClickListener(null);
        txtHelpAddressView = null;
        txtCameraForPanView.setOnClickListener(null);
        txtCameraForPanView = null;
        txtCameraForVatView.setOnClickListener(null);
        txtCameraForVatView = null;
        txtCameraForChequeView.setOnClickListener(null);
        txtCameraForChequeView = null;
        txtCameraForAddressView.setOnClickListener(null);
        txtCameraForAddressView = null;
        txtGalleryForChequeView.setOnClickListener(null);
        txtGalleryForChequeView = null;
        txtGalleryForVatView.setOnClickListener(null);
        txtGalleryForVatView = null;
        txtGalleryForPanView.setOnClickListener(null);
        txtGalleryForPanView = null;
        txtGalleryForAddressView.setOnClickListener(null);
        txtGalleryForAddressView = null;
    }
}
