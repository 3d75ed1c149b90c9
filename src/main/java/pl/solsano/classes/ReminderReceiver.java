/*
 * Shows a notification for each reminder broadcast. The "id" extra, cast to int, serves both as an
 * index and as the notification id, so a later notification with the same id replaces the earlier
 * one. Type 2 asks whether a meal was eaten. It looks up the dish at that index among the next
 * diet day's dishes and stays silent if the dish is already marked eaten. Any other type shows one
 * of seven fixed reminder titles picked by the same index. Both kinds open SplashScreenActivity
 * when tapped.
 */
package pl.solsano.classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import pl.solsano.async.ParserJsonAsyncTask;
import pl.solsano.dietypremium.R;
import pl.solsano.dietypremium.SplashScreenActivity;
import pl.solsano.statics.Utils;

public class ReminderReceiver extends BroadcastReceiver{

	private ArrayList<Dish> listaDan;
	private ParserJsonAsyncTask parserJson;
	private DatabaseHandler db;	
	private String[] powiadomienia;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		long id = intent.getLongExtra("id", 0);//czyja notyfikacja
		// The long extra is narrowed to int; this value indexes lists and also names the
		// notification.
		int intId = (int)id;
		int type = intent.getIntExtra("type", 0); //typ2 przypomnienie o oznaczeniu zjedzonego posilku
		
		MyApplication app = (MyApplication)context.getApplicationContext();
		// Holds exactly seven titles, so the non-2 branch needs an id from 0 to 6 or the lookup
		// throws.
		powiadomienia = new String[] {
				context.getString(R.string.rememberDish1),
				context.getString(R.string.rememberDish2),
				context.getString(R.string.rememberDish3),
				context.getString(R.string.rememberDish4),
				context.getString(R.string.rememberDish5),
				context.getString(R.string.rememberDish6),
				context.getString(R.string.rememberDish7),
				};
		Notification n = null;
		
		Utils.MyLog("Notyfikacja o id: " + id);
		Utils.MyLog("MyApp " + app);
		
		if (type == 2){
			// getKtoryDzienDiety may reset a future start date and show a toast. Its count starts
			// at 0, while getListaDanByDay numbers days from 1.
			int dzienDiety = app.getKtoryDzienDiety() + 1; //+1 bo +0 oznaczaloby wczorajsza diete
			
			Utils.MyLog("Ndzien diety: " + dzienDiety);
			ArrayList<Dish> dishList = app.getListaDanByDay(dzienDiety);
			
			// intId is the dish's position in the filtered day list, not its database id. A day
			// with fewer dishes throws here.
			Dish tmpDish = dishList.get(intId);
			
			Utils.MyLog("Posi\u0142ek nr: " + intId + " o nazwie: " + tmpDish.getKrotkiOpis());
			Utils.MyLog("Posi\u0142ek zjedzony?: " + tmpDish.isZjedzone());
			
			if (tmpDish.isZjedzone()) return;//nie pokazuje juz notyfikacji o zjedzeniu danego posilku 
						
			Intent i = new Intent(context, SplashScreenActivity.class);
			
			// Request code 0 and no flags are used in both branches, so every reminder reuses the
			// same PendingIntent for the splash screen.
			PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
			
			n = new Notification.Builder(context)
	        	.setContentIntent(pi)
	        	.setSmallIcon(R.drawable.ic_stat_logo_white)
	        	.setContentTitle(context.getString(R.string.czyPosilekZjedzony))
	        	.setContentText(context.getString(R.string.oznaczWAplikacji)).build();
		}else{
	        Intent i = new Intent(context, SplashScreenActivity.class);
	        PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
	        
	        n = new Notification.Builder(context)
        	.setContentIntent(pi)
        	.setSmallIcon(R.drawable.ic_stat_logo_white)
        	.setContentTitle(powiadomienia[intId]).build();
	       
		}
		
		// Defaults are added after build, so the posted notification vibrates and sounds.
		// FLAG_AUTO_CANCEL dismisses it when tapped.
		n.defaults |= Notification.DEFAULT_VIBRATE;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(intId, n);
	}

}
