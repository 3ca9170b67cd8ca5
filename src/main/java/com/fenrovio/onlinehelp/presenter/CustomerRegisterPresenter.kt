/*
 * Declares one call that submits a registration made of an email and a phone number.
 */
package com.fenrovio.onlinehelp.presenter

interface CustomerRegisterPresenter {
    fun submitRegistration(email: String, phone: String)
}
