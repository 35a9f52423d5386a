/*
 * Hands out fresh validator instances. The provide functions return the specific validator
 * interfaces, and the properties return the same implementations typed as the general Validator.
 */
package com.altadex.ssoauth2core.validator

class FieldValidatorProvider {
    fun provideEmailValidator(): EmailValidator {
        return EmailValidatorImpl()
    }

    fun providePhoneValidator(): PhoneValidator {
        return PhoneValidatorImpl()
    }

    fun providePasswordValidator(): PasswordValidator {
        return PasswordValidatorImpl()
    }

    fun provideStringValidator(): StringValidator {
        return StringValidatorImpl()
    }

    fun provideCodeValidator(): VerificationCodeValidator {
        return VerificationCodeValidatorImpl()
    }

    /**
     * Each read of these properties constructs a new object, so no instance is shared between
     * callers.
     */
    val emailValidator: Validator
        get() = EmailValidatorImpl()

    val passwordValidator: Validator
        get() = PasswordValidatorImpl()

    val codeValidator: Validator
        get() = VerificationCodeValidatorImpl()

    val phoneValidator: Validator
        get() = PhoneValidatorImpl()
}
