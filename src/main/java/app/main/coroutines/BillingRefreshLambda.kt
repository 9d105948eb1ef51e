package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainActivity
import app.util.signInGoogle

// Starts the Google sign-in
class BillingRefreshLambda(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        // The argument is ignored; every invocation starts the Google sign-in flow.
        activity.signInGoogle()
        return Unit
    }
}
