/*
 * Plain JUnit tests, with no Robolectric runner, of the email and phone masking helpers and of the
 * validators, all taken from one FieldValidatorProvider.
 */
package com.altadex.ssoauth2core

import com.altadex.ssoauth2core.forgot.CloserException
import com.altadex.ssoauth2core.forgot.EmailCloser
import com.altadex.ssoauth2core.forgot.PhoneCloser
import com.altadex.ssoauth2core.validator.FieldValidatorProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class FieldHelpersTest {
    private val validators = FieldValidatorProvider()

    @Test
    fun masksEmailAndPhoneAndRefusesInvalidOnes() {
        val emailCloser = EmailCloser(validators.provideEmailValidator())
        val phoneCloser = PhoneCloser(validators.providePhoneValidator())
        // test.test keeps its first and last letter with seven stars between them; example keeps
        // only its first letter, then six stars, and .com stays.
        assertEquals("t*******t@e******.com", emailCloser.closerEmail("test.test@example.com"))
        // A leading 00 is read as +, so both forms keep +123, star the five digits 45678 and keep
        // 901.
        assertEquals("+123*****901", phoneCloser.closerPhone("0012345678901"))
        assertEquals("+123*****901", phoneCloser.closerPhone("+12345678901"))
        assertThrows(CloserException::class.java) { emailCloser.closerEmail("test.example.com") }
        // The same digits with neither + nor 00 in front are refused.
        assertThrows(CloserException::class.java) { phoneCloser.closerPhone("12345678901") }
    }

    @Test
    fun validatorsAcceptAndRefuseAsNamed() {
        val email = validators.provideEmailValidator()
        val phone = validators.providePhoneValidator()
        val password = validators.providePasswordValidator()
        val code = validators.provideCodeValidator()
        val string = validators.provideStringValidator()
        // The last two cases reach isValid through the provider's emailValidator and
        // passwordValidator properties.
        val cases = listOf(
            email.isValidEmail("ann@example.com") to true, email.isValidEmail("ann@example") to false,
            email.isValidEmail(null) to false, phone.isValidPhone("+12345678901") to true,
            phone.isValidPhone("+1234") to false, password.isValidPassword("secret1") to true,
            password.isValidPassword("abc") to false, password.isValidPassword("my pass") to false,
            code.isValidCode("123456") to true, code.isValidCode("12345a") to false,
            string.isEmptyString("") to true, string.isEmptyString("a") to false,
            string.isEmptyToken(" ") to true, string.isEmptyToken("token") to false,
            validators.emailValidator.isValid("ann@example.com") to true, validators.passwordValidator.isValid("abc") to false)
        // Each pair is actual then expected, and the index in the message names the failing case.
        cases.forEachIndexed { index, (actual, expected) -> assertEquals("case $index", expected, actual) }
    }
}
