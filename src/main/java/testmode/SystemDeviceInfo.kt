package testmode

/**
 * Keeps the test-mode state in memory for the life of the process. The policy stub is on only
 * while the test screen's password has been entered.
 */
class SystemDeviceInfo : TestModeDataSource {
    @Volatile
    override var testModeKey: String? = null

    @Volatile
    override var testModeKeyForGuest: String? = null

    @Volatile
    override var authenticated: Boolean = false

    override val isStubEnabled: Boolean
        get() = authenticated
}
