package testmode

/**
 * Test-mode state: the password hashes the policy hands out (employee and guest), whether the test
 * screen's password was entered, and the policy stub that follows from it.
 */
interface TestModeDataSource {
    var testModeKey: String?
    var testModeKeyForGuest: String?
    var authenticated: Boolean
    val isStubEnabled: Boolean
}
