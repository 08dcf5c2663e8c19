package unnamed

/** Central registry containing all navigation graphs in the application. */
object NavigationRoutes {

    /** Navigation graph for the Auth flow. */
    val authGraph: RouteGraph = RouteGraph(
        "auth",
        AuthStartScreen,
        listOf(FirstAuthScreen, SecondAuthScreen, ThirdAuthScreen, FourthAuthScreen, AuthStartScreen)
    )

    /** Navigation graph for the My Account flow. */
    val myAccountGraph: RouteGraph = RouteGraph(
        "my_account",
        MyAccountStartScreen,
        listOf(
            FirstMyAccountScreen,
            SecondMyAccountScreen,
            ThirdMyAccountScreen,
            FourthMyAccountScreen,
            FifthMyAccountScreen,
            SixthMyAccountScreen,
            SeventhMyAccountScreen,
            EighthMyAccountScreen,
            MyAccountStartScreen,
            NinthMyAccountScreen,
            TenthMyAccountScreen,
            EleventhMyAccountScreen,
            TwelfthMyAccountScreen,
            ThirteenthMyAccountScreen,
            FourteenthMyAccountScreen,
            FifteenthMyAccountScreen,
            SixteenthMyAccountScreen,
            SeventeenthMyAccountScreen,
            EighteenthMyAccountScreen,
            NineteenthMyAccountScreen,
            TwentiethMyAccountScreen
        )
    )

    /** Root navigation graph listing all top-level graphs. */
    val rootGraph: RouteGraph = RouteGraph("root", myAccountGraph, emptyList(), listOf(authGraph, myAccountGraph))
}
