/*
 * Builds the Facebook login helper as a data source and wraps it in a SocialLoginRepository.
 */
package unnamed

object FacebookLoginModule {

  fun createDataSource() = FacebookLoginHelper()

  fun createRepository(facebookLoginDataSource: FacebookLoginHelper): SocialLoginRepository = FacebookLoginRepository(facebookLoginDataSource)

}
