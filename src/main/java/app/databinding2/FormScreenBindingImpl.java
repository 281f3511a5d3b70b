/*
 * Connects the checkout form's inflated views to its binding fields. A static table maps view ids
 * to slots, mapBindings fills a 38-entry array from the root view, and the private constructor
 * casts each slot to its widget type and hands it to the base class. The form binds no variables
 * of its own. Its only dirty state is one flag word, and each pass just clears it and forwards
 * binding to the included top bar. The top bar's pending state and invalidation are folded into
 * this binding's.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFACheckbox;
import com.ixdetec.dhl.apputil.MFAEditText;
import com.ixdetec.dhl.apputil.MFATextView;

/**
 * Binds the checkout form layout: the root at slot 0, one included top bar at slot 1 and 36 tagged
 * views at slots 2 to 37, all passed to FormScreenBinding.
 */
public class FormScreenBindingImpl extends FormScreenBinding {

    /**
     * Shared by every instance and filled once in the static block. It tells mapBindings which
     * slot receives the included top bar binding.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Built once. mapBindings looks up each tagged view's id here to find the array slot the view
     * is stored in.
     */
    private static final SparseIntArray viewIds;

    /**
     * The root view from slot 0, kept so its tag can be cleared. The parent class's fields receive
     * all the other slots.
     */
    private final RelativeLayout rootLayout;
    /**
     * -1 sets every bit, so a new instance counts as pending until its first executeBindings;
     * hasPendingBindings only tests against zero.
     */
    private long dirtyFlags = -1L;

    static {
        // Size 38 is the highest slot used (37, btn_place_order) plus one, and must equal the
        // count given to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(38);
        // The root (slot 0) includes fragment_topbar into slot 1, so bindings[1] holds a child
        // binding rather than a plain View.
        includes.setIncludes(0, new String[]{"fragment_topbar"}, new int[]{1}, new int[]{R.layout.fragment_topbar});

        // Each id names its slot in the bindings array; slots must stay unique and agree with the
        // casts in the private constructor.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.temp1, 2);
        viewIds.put(R.id.btn_payment_mode, 3);
        viewIds.put(R.id.cardDataLayout, 4);
        viewIds.put(R.id.txt_your_balance, 5);
        viewIds.put(R.id.btn_partial_payment, 6);
        viewIds.put(R.id.ll_coupon_code, 7);
        viewIds.put(R.id.et_promocode, 8);
        viewIds.put(R.id.btn_applyPromoCode, 9);
        viewIds.put(R.id.txt_msg_promo_code, 10);
        viewIds.put(R.id.donationView, 11);
        viewIds.put(R.id.cb_donation, 12);
        viewIds.put(R.id.btn_donation_amount, 13);
        viewIds.put(R.id.txtDonationUrl, 14);
        viewIds.put(R.id.cb_insurance, 15);
        viewIds.put(R.id.temp2, 16);
        viewIds.put(R.id.view_level, 17);
        viewIds.put(R.id.txt_order_total, 18);
        viewIds.put(R.id.promocode_layout, 19);
        viewIds.put(R.id.txt_promo_discount_percent, 20);
        viewIds.put(R.id.txt_promo_discount_amount, 21);
        viewIds.put(R.id.donation_layout, 22);
        viewIds.put(R.id.txt_donation_amount, 23);
        viewIds.put(R.id.insurance_layout, 24);
        viewIds.put(R.id.label_insurance, 25);
        viewIds.put(R.id.txt_insurance_charge, 26);
        viewIds.put(R.id.transaction_layout, 27);
        viewIds.put(R.id.txt_transaction_charge, 28);
        viewIds.put(R.id.handling_layout, 29);
        viewIds.put(R.id.txt_handling_charge, 30);
        viewIds.put(R.id.final_amount_layout, 31);
        viewIds.put(R.id.txt_final_amount_to_pay, 32);
        viewIds.put(R.id.partialPriceLayout, 33);
        viewIds.put(R.id.txt_webcard_amount, 34);
        viewIds.put(R.id.txt_other_payment_amount, 35);
        viewIds.put(R.id.txt_conversion_rate, 36);
        viewIds.put(R.id.btn_place_order, 37);
    }


    /**
     * Public entry point: it collects the views once, then delegates to the private constructor
     * that distributes them.
     */
    public FormScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 38 here must stay equal to the size of includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, includes, viewIds));
    }

    /**
     * Arguments follow the parent constructor's parameter order, not the slot numbers. For
     * example, slot 9 goes first and slot 1, the top bar binding, goes thirteenth. The 1 passed
     * before the views is the local field count given to the base class.
     */
    private FormScreenBindingImpl(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Each cast has to match the type of the view at that slot, otherwise construction throws
        // ClassCastException.
        super(bindingComponent, root, 1, (MFATextView) bindings[9], (MFAButton) bindings[13], (MFAButton) bindings[6],
                (MFAButton) bindings[3], (MFATextView) bindings[37], (LinearLayout) bindings[4],
                (MFACheckbox) bindings[12], (MFACheckbox) bindings[15], (RelativeLayout) bindings[22],
                (RelativeLayout) bindings[11], (MFAEditText) bindings[8], (RelativeLayout) bindings[31],
                (ToolbarBindingBase) bindings[1], (RelativeLayout) bindings[29], (RelativeLayout) bindings[24],
                (MFATextView) bindings[25], (LinearLayout) bindings[7], (LinearLayout) bindings[33],
                (RelativeLayout) bindings[19], (LinearLayout) bindings[2], (MFATextView) bindings[16],
                (RelativeLayout) bindings[27], (MFATextView) bindings[36], (MFATextView) bindings[23],
                (TextView) bindings[14], (MFATextView) bindings[32], (MFATextView) bindings[30],
                (MFATextView) bindings[26], (MFATextView) bindings[10], (MFATextView) bindings[18],
                (MFATextView) bindings[35], (MFATextView) bindings[21], (MFATextView) bindings[20],
                (MFATextView) bindings[28], (MFATextView) bindings[34], (MFATextView) bindings[5],
                (LinearLayout) bindings[17]);
        // Slot 0 holds the layout's root, so the cast requires that root to be a RelativeLayout.
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag is no longer needed once mapBindings has located the views.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs last, after every field is set, because it touches topbarInclude and queues the
        // first rebind. Its flag value of 2 also replaces the -1 set at field initialisation.
        invalidateAll();
    }

    /**
     * Binds no expressions of its own, so a pass consists of clearing the flags and then binding
     * the include.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before binding, so a change that arrives during the
            // pass marks the binding dirty again.
            this.dirtyFlags = 0;
        }
        // The included top bar keeps its own flags and has to be bound explicitly from here.
        executeBindingsOn(this.topbarInclude);
    }

    /**
     * Returns true when either this binding's flags or the included top bar is pending. For
     * example, flags at 0 with a pending top bar still give true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked outside the lock; a pending child makes this binding pending too.
        if (topbarInclude.hasPendingBindings()) {
            return true;
        }
        // Reached only when the flags are zero and the top bar reports nothing pending.
        return false;
    }

    /**
     * Marks this binding and its include dirty, then requests a rebind. The constructor calls this
     * so a new binding schedules its first pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending; the include is invalidated as well before the
            // rebind is requested.
            dirtyFlags = 2;
        }
        topbarInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Ignores both arguments and returns true for every id, so no variable is ever reported as
     * unknown. Nothing in this binding reads a variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
