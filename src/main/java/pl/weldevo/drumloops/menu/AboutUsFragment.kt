/*
 * Fragment that shows the about text. Once the view is created, it joins the app title and the
 * about-us string, each followed by three line breaks, into one TextView.
 */
package pl.weldevo.drumloops.menu

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R

class AboutUsFragment : Fragment(R.layout.fragment_about_us) {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val aboutUsText = "${resources.getString(R.string.about_us_app_title)}\n\n\n" +
                "${resources.getString(R.string.about_us_text)}\n\n\n"

        requireView().findViewById<TextView>(R.id.aboutUsTextView).text = aboutUsText
    }




}
