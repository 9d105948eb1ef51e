/*
 * Plain stand-in for the Firebase Kotlin entry point (firebase-common-ktx), which can't be had
 * here: the receiver of the Firebase extensions this app calls (Firebase.dynamicLinks).
 */
package com.google.firebase.ktx

object Firebase
