// Stand-in for AppCompat's AppCompatActivity (minified name), built on the real ComponentActivity.
package androidx.appcompat.app

import androidx.activity.ComponentActivity

open class m_2 : ComponentActivity()
