/* Stand-in for libcocos2dcpp.so, the game's native engine and game code, which this project
 * does not hold. Empty: the build makes it the shared library that JniHelperActivity loads. */
