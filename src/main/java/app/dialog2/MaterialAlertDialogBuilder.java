/*
 * Builds an AppCompat AlertDialog whose window background is a themed, inset drawable. The static
 * helpers run first, inside the super call, to pick the themed context and theme id. The
 * constructor then resolves four background insets and the surface color, builds the background
 * drawable and, on API 28 and up, applies the theme's dialog corner radius. a() creates the dialog
 * through the base builder, wraps background in an InsetDrawable sized by backgroundInsets and
 * puts a touch listener on the decor view that is given the same Rect.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.zalraro.sub_for_sub.R;

import h6.f_2;
import h6.i_2;

import i.c_2;

import j0.c0_2;
import j0.i0_2;

import java.util.WeakHashMap;

import z5.t_2;

public class MaterialAlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Left, top, right and bottom in pixels, after the RTL swap, so it can go straight into
     * InsetDrawable.
     */
    public final Rect backgroundInsets;
    /**
     * Only an f_2 instance gets the decor view call in a(); any other drawable is just inset.
     */
    public Drawable background;

    public MaterialAlertDialogBuilder(Context context, int themeResId) {
        super(createMaterialAlertDialogThemedContext(context), createMaterialAlertDialogTheme(context, themeResId));
        // All attributes below are resolved against the Context in a.a, not the context passed in
        // or the themed one given to super.
        Context context2 = a.a;
        Resources.Theme theme = context2.getTheme();
        int[] styleableAttrs = h5.a_2.t;
        int defStyleAttr = R.attr.alertDialogStyle;
        int defStyleRes = R.style.MaterialAlertDialog_MaterialComponents;
        t_2.a(context2, null, defStyleAttr, defStyleRes);
        t_2.b(context2, null, styleableAttrs, defStyleAttr, defStyleRes, new int[0]);
        TypedArray attributes = context2.obtainStyledAttributes(null, styleableAttrs, defStyleAttr, defStyleRes);
        // Each inset is read by index from the styled attributes and falls back to the matching
        // dimension resource when the theme does not set it.
        int backgroundInsetStart =
                attributes.getDimensionPixelSize(
                        2,
                        context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int backgroundInsetTop =
                attributes.getDimensionPixelSize(
                        3, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int backgroundInsetEnd =
                attributes.getDimensionPixelSize(
                        1, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int backgroundInsetBottom =
                attributes.getDimensionPixelSize(
                        0,
                        context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        attributes.recycle();
        // 1 is Configuration's RTL layout direction; start and end are swapped because Rect takes
        // left and right, so with start 24 and end 16 in RTL the left inset becomes 16 and the
        // right 24.
        if (context2.getResources().getConfiguration().getLayoutDirection() == 1) {
            int temp = backgroundInsetStart;
            backgroundInsetStart = backgroundInsetEnd;
            backgroundInsetEnd = temp;
        }
        backgroundInsets = new Rect(backgroundInsetStart, backgroundInsetTop, backgroundInsetEnd, backgroundInsetBottom);
        int surfaceColor =
                e6.b_2.c(
                        context2, R.attr.colorSurface, MaterialAlertDialogBuilder.class.getCanonicalName());
        f_2 materialShapeDrawable = new f_2(context2, null, defStyleAttr, defStyleRes);
        materialShapeDrawable.s.b = new w5.a_2(context2);
        materialShapeDrawable.B();
        ColorStateList colorStateList = ColorStateList.valueOf(surfaceColor);
        materialShapeDrawable.r(colorStateList);
        // android.R.attr.dialogCornerRadius exists from API 28, so older devices keep the shape
        // from the style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TypedValue outValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, outValue, true);
            float dialogCornerRadius = outValue.getDimension(a.a.getResources().getDisplayMetrics());
            // Only a non-negative dimension replaces the corner shape, e.g. 8dp at density 2.0
            // gives 16px; a missing attribute or another value type leaves the shape unchanged.
            if (outValue.type == TypedValue.TYPE_DIMENSION && dialogCornerRadius >= 0) {
                i_2 shapeAppearanceModel = materialShapeDrawable.s.a.f(dialogCornerRadius);
                materialShapeDrawable.s.a = shapeAppearanceModel;
                materialShapeDrawable.invalidateSelf();
            }
        }
        this.background = materialShapeDrawable;
    }

    /**
     * A non-zero themeResId is returned as given; zero falls back to the materialAlertDialogTheme
     * attribute and stays 0 if the theme has none.
     */
    private static int createMaterialAlertDialogTheme(Context context, int themeResId) {
        if (themeResId == 0) {
            TypedValue themeResIdValue = e6.b_2.a(context, R.attr.materialAlertDialogTheme);
            themeResId = themeResIdValue == null ? 0 : themeResIdValue.data;
        }

        return themeResId;
    }

    private static Context createMaterialAlertDialogThemedContext(Context context) {
        // The overlay id is looked up on the caller's context before context is reassigned below,
        // so the lookup does not see the result of l6.a_2.a.
        TypedValue materialAlertDialogThemeOverlay =
                e6.b_2.a(context, R.attr.materialAlertDialogTheme);
        int materialAlertDialogThemeOverlayResId =
                materialAlertDialogThemeOverlay == null ? 0 : materialAlertDialogThemeOverlay.data;
        context =
                l6.a_2.a(
                        context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        if (materialAlertDialogThemeOverlayResId != 0) {
            context = new c_2(context, materialAlertDialogThemeOverlayResId);
        }
        return context;
    }

    @Override
    public AlertDialog a() {
        final AlertDialog materialAlertDialog = super.a();
        Window dialogWindow = materialAlertDialog.getWindow();
        View dialogView = dialogWindow.getDecorView();

        if (background instanceof f_2) {
            WeakHashMap<View, i0_2> viewMap = c0_2.a;
            ((f_2) background).q(c0_2.i_2.i(dialogView));
        }

        Drawable insetDrawable =
                new InsetDrawable(
                        background,
                        backgroundInsets.left,
                        backgroundInsets.top,
                        backgroundInsets.right,
                        backgroundInsets.bottom);
        dialogWindow.setBackgroundDrawable(insetDrawable);

        dialogView.setOnTouchListener(new InsetsDialogTouchListener(materialAlertDialog, backgroundInsets));
        return materialAlertDialog;
    }

    /**
     * Each call overwrites the text and listener set before, since both are plain field
     * assignments; returning this keeps chaining typed as this builder.
     */
    public MaterialAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertController.AlertParams builder = this.a;
        builder.i = text;
        builder.j = listener;
        return this;
    }

    public MaterialAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertController.AlertParams builder = this.a;
        builder.g = text;
        builder.h = listener;
        return this;
    }
}
