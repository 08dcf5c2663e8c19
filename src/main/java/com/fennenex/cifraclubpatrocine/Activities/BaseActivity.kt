package com.fennenex.cifraclubpatrocine.Activities

import androidx.appcompat.app.AppCompatActivity

/** Base of the subscription screens. */
abstract class BaseActivity : AppCompatActivity()
