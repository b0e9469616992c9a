/*
 * Derives three short strings from one fixed block of characters by sampling it at fixed strides.
 * securePassPhrase takes up to 8 characters, otaUser up to 3 and otaPassword up to 12. Each getter
 * recomputes its result on every access from the same block, so the values stay the same for as
 * long as the block does. Changing any character at a sampled position changes the derived value.
 */
package com.ixmeto.safedome.utils.helper

object KeyHelper {
    private var jumbledText = "~BDhLy8^G!G\"iLk:PA8Cpo{&T93|<8J0?MA@vLD32|tSySVoQsHIOatmm)qSQJp?tjb}VFK3Fp&Da\"D|KErw3MwP\"vn\$EQ24saE9kC57iVP2EyOb3D:ram37ZJ^Y80%UV&YAQIApvPr4Q~Z*Jcjn9f:kypvOA1m\$*eQ&?NB&l}5\"4!wcDvnc{>MyjmzZ>YwMKBZ#CUOpw>OGEPNoJ+RXM89vnwIhUP>v{p\$%M\$iPR:A?bG3Ophev8kpn7IjG)UMWk<O9S9EeX5btDu_Afyn35z:g0H%|aFyj\"6Hy*2rV+\$*}2&*HZe4h)nB_ag7IUIp2tF#\$bo|P&T|5pC@ioM(SjZpSdp_^P:mu?%&T(|8M62it4mu@Ffeu*6gA\$<*MdsjxeO!\$YxTG^9Ut9dF7C60D.v4<~nvPiJ%N4_|BIj*+A0unQnO7!6&B*BM6Q<A!8csSlA1hLQne8OWZ\"ri0&<Awem!Idrb3kuH_c{wA5u(?OjA>:K%kNdKK53NOB3R7L?awjBzCHl~AWNP0t@qIZA!?eC>hCLT|b\"1nQkAZw~phA03):C5#yX>gF5)@!pVPIb%(S6aDl{Dc6z\"Sq3YP8w{cY&I4U~{kO5g1\"m@rKlPHc5t1XM1fThPKYH2?Q0jFMvSmtZ>9f+OT5pc:VZ6bfSnGsR@UOr&CGVME72GW)J_7wyZEf}%H&<PR!hsL!+YewYKaUpY*W9ouWaA<<YslOsA!DUU(:D730+iEBc\":\"Lr2O!B2ld^saf\$!uH\$8w!X&jf:Y+~_K2Qg\"83cIRWoEZoZB+YPAX?>Pyuti~h+^\"Be51-g@_)q(<{k5xm64UNzO_T6ZCLtqF:qNp&INz9G6v!idcYzpmX30+YUwZs??hqEfHokAkx><V0uIFkw3nCjzA%uz7kR{(WT:S(7DX7\"pbF5XEltREq!e*>yMDHRod%kBY1QDlOPVy:UE\$*V>@s&d^Q>*5pOlt_V!rchkc7+Ti?H3eWVyD|E2>hmBKo?3(g0@2ZJGmktDzW_ZjqN{0h|Uft<}mb#<\n"

    // Built from the character before every 23rd position of the jumbled text
    val securePassPhrase: String
        get() {
            var passPhrase = ""
            // The length check runs after each append, so the getter returns at the 8th multiple
            // of 23 (i = 184, index 183); a shorter block yields fewer characters.
            for (i in 1 until jumbledText.length) {
                if (i % 23 == 0) {
                    passPhrase += jumbledText.substring(i - 1, i)
                }
                if (passPhrase.length == 8) {
                    return passPhrase
                }
            }
            return passPhrase
        }

    val otaUser:String
        get()  {
            var user = ""
            for (i in 1 until jumbledText.length) {
                // Takes the characters at indices 76, 153 and 230 (i = 77, 154 and 231), then
                // returns.
                if (i % 77 == 0) {
                    user += jumbledText.substring(i - 1, i)
                }
                if (user.length == 3) {
                    return user
                }
            }
            return user
        }


    val otaPassword:String
        get()  {
            var password = ""
            for (i in 1 until jumbledText.length) {
                // The twelfth sample comes at i = 972 (index 971), so the block must hold at least
                // 972 characters for the full 12; otherwise a shorter string is returned.
                if (i % 81  == 0) {
                    password += jumbledText.substring(i - 1, i)
                }
                if (password.length == 12) {
                    return password
                }
            }
            return password
        }
}
