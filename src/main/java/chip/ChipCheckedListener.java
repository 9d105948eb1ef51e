/*
 * Relays a chip's checked-state change first to the listener stored in chip.x, treated as a z5.a_2
 * adapter, and then to the external listener in chip.w. The adapter path calls a(chip) when
 * checked and e(chip, handler.e) when unchecked, and calls d() only if that call returns true.
 */
package chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import z5.i_2;

public class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final Chip chip;

    public ChipCheckedListener(Chip chip)
    {
        this.chip = chip;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        Chip currentChip = this.chip;

        i_2.a_2<Chip> onCheckedChangeListener = currentChip.x;

        if (onCheckedChangeListener != null) {
            z5.a_2 adapter =
                (z5.a_2) (Object) onCheckedChangeListener;

            if (isChecked) {
                if (adapter.a.a(currentChip)) {
                    adapter.a.d();
                }
            } else {
                z5.b_2 handler = adapter.a;

                if (handler.e(currentChip, handler.e)) {
                    adapter.a.d();
                }
            }
        }

        // The external listener always runs after the adapter step, whether or not d() was called.
        CompoundButton.OnCheckedChangeListener externalListener =
            this.chip.w;

        if (externalListener != null) {
            externalListener.onCheckedChanged(button, isChecked);
        }
    }
}
