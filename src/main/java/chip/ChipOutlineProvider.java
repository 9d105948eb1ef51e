/*
 * Supplies a chip's view outline from its drawable in chip.s, falling back to a fully transparent
 * outline when no drawable is set.
 */
package chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public class ChipOutlineProvider extends ViewOutlineProvider
{
    public final Chip chip;

    public ChipOutlineProvider(Chip chip)
    {
        this.chip = chip;
    }

    @TargetApi(21)
    @Override
    public void getOutline(View view, Outline outline)
    {
        com.google.android.material.chip.a_2 chipDrawable = this.chip.s;

        if (chipDrawable != null) {
            chipDrawable.getOutline(outline);
        } else {
            // An outline with alpha 0 casts no shadow.
            outline.setAlpha(0.0f);
        }
    }
}
